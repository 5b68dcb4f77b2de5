/*
 * Reacts to the result of a request made from PhoneFragment by reading the numeric code on the
 * finished ApiCall and moving the user on. Action 0 and every other action recognise different
 * sets of codes. Both can push the validation fragment or show the error text, while the default
 * branch can also open login or signup. Where SMS retrieval is started, the SmsRetriever client is
 * started before the next fragment is pushed. Codes that are not listed leave the screen
 * untouched.
 */
package app.ui;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import kotlin.jvm.internal.Intrinsics;
import network.api.ApiCall;
import callback.Callback;

public final class ApiResultTask implements Callback {
    public final int action;
    public final ApiCall apiService;
    public final PhoneFragment fragment;

    @Override
    public final void onDone() {
        // The action only selects which table of codes applies; both branches read the same
        // apiService and fragment.
        switch (this.action) {
            case 0:
                ApiCall apiService = this.apiService;
                PhoneFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Integer num = apiService.code;
                // A null code fails every comparison, so a request that returns no code ends in
                // the final else and does nothing.
                if (num != null && num.intValue() == 1) {
                    SmsRetriever.getClient(fragment.requireContext()).startSmsRetriever();
                    MainActivity activity = fragment.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().validationFragment);
                    return;
                } else if (num != null && num.intValue() == 4) {
                    SButton sButton = fragment.enterButton;
                    if (sButton != null) {
                        sButton.hideLoading();
                        ErrorText errorText = fragment.errorText;
                        if (errorText != null) {
                            errorText.show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sbEnter");
                        throw null;
                    }
                } else {
                    return;
                }
            // For example, with action 1 and code 5, SMS retrieval starts and the login fragment
            // is pushed. With code 1 this branch does nothing, because only action 0 recognises 1.
            default:
                ApiCall apiService2 = this.apiService;
                final PhoneFragment fragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(apiService2, "$apiService");
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Integer num2 = apiService2.code;
                if (num2 != null && num2.intValue() == 7) {
                    MainActivity activity2 = fragment3.commonData.activity;
                    activity2.pushFragment(activity2.getFragmentStack().validationFragment);
                    return;
                } else if (num2 != null && num2.intValue() == 5) {
                    SmsRetriever.getClient(fragment3.requireContext()).startSmsRetriever();
                    MainActivity activity3 = fragment3.commonData.activity;
                    activity3.pushFragment(activity3.getFragmentStack().loginFragment);
                    return;
                } else if (num2 != null && num2.intValue() == 6) {
                    MainActivity activity4 = fragment3.commonData.activity;
                    activity4.pushFragment(activity4.getFragmentStack().signupFragment);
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
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sbEnter");
                        throw null;
                    }
                }
        }
    }

    /**
     * The switch has only a default branch, so every action value stores the same three fields.
     * The action matters only in onDone().
     */
    public ApiResultTask(ApiCall apiRequest, PhoneFragment phoneFragment, int i) {
        switch (i) {
            default:
                this.action = i;
                this.apiService = apiRequest;
                this.fragment = phoneFragment;
                return;
        }
    }
}
