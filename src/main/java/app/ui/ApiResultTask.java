package app.ui;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import k1.a_2;
import network.api.ApiRequest;
import vc.Callback;

/**
 * Runs after a phone-step request and reacts to apiService.code. Action 0 uses one table of codes
 * and every other action value uses a second table.
 */
public final class ApiResultTask implements Callback {
    public final int action;
    public final ApiRequest apiService;
    public final PhoneFragment fragment;

    @Override
    public final void run() {
        // Action 0 handles codes 1 and 4 only. A null code or any other code returns without doing
        // anything.
        switch (this.action) {
            case 0:
                ApiRequest apiService = this.apiService;
                PhoneFragment fragment = this.fragment;
                a_2.e(apiService, "$apiService");
                a_2.e(fragment, "this$0");
                Integer num = apiService.code;
                // code is a boxed Integer, so it is checked for null before unboxing. A null code
                // takes the silent return.
                if (num != null && num.intValue() == 1) {
                    new androidx.appcompat.app.c_2(fragment.a0(), 22).V();
                    MainActivity activity = fragment.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().editPasswordFragment);
                    return;
                } else if (num != null && num.intValue() == 4) {
                    // For code 4, loading stops on the button and then the error text is shown. If
                    // either view field is still null, the path ends in throw null and never
                    // returns normally.
                    SButton sButton = fragment.enterButton;
                    if (sButton != null) {
                        sButton.hideLoading();
                        ErrorText errorText = fragment.errorText;
                        if (errorText != null) {
                            errorText.show();
                            return;
                        } else {
                            a_2.l("erError");
                            throw null;
                        }
                    } else {
                        a_2.l("sbEnter");
                        throw null;
                    }
                } else {
                    return;
                }
            // Every action value other than 0 lands here and handles codes 7, 5, 6 and 4. Any
            // other code, or null, does nothing.
            default:
                ApiRequest apiService2 = this.apiService;
                final PhoneFragment fragment3 = this.fragment;
                a_2.e(apiService2, "$apiService");
                a_2.e(fragment3, "this$0");
                Integer num2 = apiService2.code;
                if (num2 != null && num2.intValue() == 7) {
                    MainActivity activity2 = fragment3.commonData.activity;
                    activity2.pushFragment(activity2.getFragmentStack().verifyFragment);
                    return;
                } else if (num2 != null && num2.intValue() == 5) {
                    new androidx.appcompat.app.c_2(fragment3.a0(), 22).V();
                    MainActivity activity3 = fragment3.commonData.activity;
                    activity3.pushFragment(activity3.getFragmentStack().editPasswordFragment);
                    return;
                } else if (num2 != null && num2.intValue() == 6) {
                    MainActivity activity4 = fragment3.commonData.activity;
                    activity4.pushFragment(activity4.getFragmentStack().signFragment);
                    return;
                } else if (num2 == null || num2.intValue() != 4) {
                    return;
                } else {
                    SButton sButton2 = fragment3.enterButton;
                    if (sButton2 != null) {
                        sButton2.hideLoading();
                        ErrorText errorText2 = fragment3.errorText;
                        if (errorText2 != null) {
                            errorText2.show();
                            return;
                        } else {
                            a_2.l("erError");
                            throw null;
                        }
                    } else {
                        a_2.l("sbEnter");
                        throw null;
                    }
                }
        }
    }

    /**
     * The switch has only a default branch, so every action value stores the same three fields.
     * The action matters only in run().
     */
    public ApiResultTask(ApiRequest apiRequest, PhoneFragment phoneFragment, int i) {
        switch (i) {
            default:
                this.action = i;
                this.apiService = apiRequest;
                this.fragment = phoneFragment;
                return;
        }
    }
}
