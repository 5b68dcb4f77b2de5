/*
 * Handles the completion of a request made from ValidationFragment, choosing what to do from the
 * numeric kind given at construction and from the result code on the ApiCall. Each branch first
 * dismisses the fragment's load dialog. On code 1 it moves the activity to another fragment;
 * otherwise it may write the server message into the fragment's error view and show it. The
 * fragment and request are read only when onDone runs, so the request's code and message must be
 * filled in before the callback fires.
 */
package app.ui;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.ErrorText;

import callback.Callback;
import kotlin.jvm.internal.Intrinsics;
import network.api.ApiCall;

public final class ApiResultTask2 implements Callback {
    /**
     * Selects the branch in onDone: 0, 1, or any other value for the default branch.
     */
    public final int kind;
    public final ValidationFragment fragment;
    public final ApiCall apiService;

    @Override // callback.Callback
    public final void onDone() {
        switch (this.kind) {
            case 0:
                ValidationFragment validationFragment = this.fragment;
                ApiCall apiRequest = this.apiService;
                // These checks throw NullPointerException if the captured fragment or request is
                // null, before any UI is touched.
                Intrinsics.checkNotNullParameter(validationFragment, "this$0");
                Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                validationFragment.getLoadDialog().dismiss();
                Integer resultCode = apiRequest.code;
                // A null code counts as failure here. For example, code 1 skips to the login push
                // below, code 6 shows the message, and any other code such as 3 returns with only
                // the dialog dismissed.
                if (resultCode == null || resultCode.intValue() != 1) {
                    Integer errorCode = apiRequest.code;
                    if (errorCode != null && errorCode.intValue() == 6) {
                        ErrorText errorText = validationFragment.errorView;
                        if (errorText == null) {
                            // Throws UninitializedPropertyAccessException, so an error reply that
                            // arrives before errorView is assigned ends the callback with an
                            // exception.
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                        String message = apiRequest.message;
                        // A null message throws NullPointerException here instead of setting empty
                        // text.
                        Intrinsics.checkNotNullExpressionValue(message, "apiService.message");
                        errorText.setText(message);
                        ErrorText errorText2 = validationFragment.errorView;
                        if (errorText2 != null) {
                            errorText2.show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                    }
                    return;
                }
                // Success in this branch opens the login fragment through the activity's fragment
                // stack.
                MainActivity mainActivity = validationFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().loginFragment);
                return;
            case 1:
                ValidationFragment validationFragment2 = this.fragment;
                ApiCall apiRequest2 = this.apiService;
                Intrinsics.checkNotNullParameter(validationFragment2, "this$0");
                Intrinsics.checkNotNullParameter(apiRequest2, "$apiService");
                validationFragment2.getLoadDialog().dismiss();
                Integer resultCode2 = apiRequest2.code;
                // Unlike the other branches, every non-success code here, including null and codes
                // other than 6, shows the server message.
                if (resultCode2 != null && resultCode2.intValue() == 1) {
                    // The "mode" entry is removed from the shared message bundle before the
                    // profile fragment is pushed, so later readers of the bundle no longer find
                    // it.
                    validationFragment2.commonData.msgBundle.remove("mode");
                    MainActivity mainActivity2 = validationFragment2.commonData.activity;
                    mainActivity2.pushFragment(mainActivity2.getFragmentStack().profileFragment);
                    return;
                }
                ErrorText errorText3 = validationFragment2.errorView;
                if (errorText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                    throw null;
                }
                String message2 = apiRequest2.message;
                Intrinsics.checkNotNullExpressionValue(message2, "apiService.message");
                errorText3.setText(message2);
                ErrorText errorText4 = validationFragment2.errorView;
                if (errorText4 != null) {
                    errorText4.show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                    throw null;
                }
            // Any kind other than 0 or 1 lands here: code 1 opens signup, code 6 shows the
            // message, and anything else only dismisses the dialog.
            default:
                ValidationFragment validationFragment3 = this.fragment;
                ApiCall apiRequest3 = this.apiService;
                Intrinsics.checkNotNullParameter(validationFragment3, "this$0");
                Intrinsics.checkNotNullParameter(apiRequest3, "$apiService");
                validationFragment3.getLoadDialog().dismiss();
                Integer resultCode3 = apiRequest3.code;
                if (resultCode3 != null && resultCode3.intValue() == 1) {
                    MainActivity mainActivity3 = validationFragment3.commonData.activity;
                    mainActivity3.pushFragment(mainActivity3.getFragmentStack().signupFragment);
                    return;
                }
                Integer errorCode3 = apiRequest3.code;
                if (errorCode3 != null && errorCode3.intValue() == 6) {
                    ErrorText errorText5 = validationFragment3.errorView;
                    if (errorText5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("erError");
                        throw null;
                    }
                    String message3 = apiRequest3.message;
                    Intrinsics.checkNotNullExpressionValue(message3, "apiService.message");
                    errorText5.setText(message3);
                    ErrorText errorText6 = validationFragment3.errorView;
                    if (errorText6 != null) {
                        errorText6.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("erError");
                        throw null;
                    }
                }
                return;
        }
    }

    /**
     * Argument order is fragment, request, kind; kind is stored unchanged with no range check.
     */
    public ApiResultTask2(ValidationFragment validationFragment, ApiCall apiRequest, int kind) {
        this.kind = kind;
        this.fragment = validationFragment;
        this.apiService = apiRequest;
    }
}
