/*
 * Handles taps on a PhoneFragment's enter button. It normalizes the typed phone number, checks its
 * length, and then starts either a password reset request or a registration request through an
 * ApiCall whose listener is an ApiResultTask. The fragment's mode picks the request: resetPass
 * selects forgetPass with action 0, and null or any other mode selects register with action 1.
 * Both paths show the button's loading state and store the number in msgBundle under phone before
 * the call starts.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import network.api.ApiCall;
import network.api.ApiResponse;
import app.player.NumberFormatter;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;

public final class PhoneSubmitClickListener implements View.OnClickListener {

    public final PhoneFragment fragment;

    public PhoneSubmitClickListener(PhoneFragment phoneFragment) {
        this.fragment = phoneFragment;
    }

    @Override
    public final void onClick(View view) {
        SButton enterButton = this.fragment.enterButton;
        if (enterButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbEnter");
            throw null;
        } else if (!enterButton.isLoading()) {
            TextInput phoneInput = this.fragment.phoneInput;
            if (phoneInput != null) {
                String normalizeText = NumberFormatter.normalize(phoneInput.get().getText().toString());
                Intrinsics.checkNotNullExpressionValue(normalizeText, "sPhone");
                // The length is counted after NumberFormatter.normalize. A shorter number only shows the
                // error text and sends nothing.
                if (normalizeText.length() >= 10) {
                    String mode = this.fragment.mode;
                    if (mode == null || !Intrinsics.areEqual(mode, "resetPass")) {
                        PhoneFragment phoneFragment = this.fragment;
                        SButton registerButton = phoneFragment.enterButton;
                        if (registerButton != null) {
                            // The number is stored before start, so it is already in msgBundle
                            // when the request's listener runs.
                            registerButton.showLoading();
                            phoneFragment.commonData.msgBundle.put("phone", normalizeText);
                            retrofit2.Call<ApiResponse> register = phoneFragment.getApiInterface().register(phoneFragment.commonData.token, normalizeText);
                            ApiCall registerRequest = new ApiCall(register);
                            // The ApiCall is passed into its own listener, so ApiResultTask gets
                            // the finished call along with the fragment and action 1.
                            registerRequest.setListener(new ApiResultTask(registerRequest, phoneFragment, 1)).start();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sbEnter");
                        throw null;
                    }
                    PhoneFragment resetFragment = this.fragment;
                    SButton resetButton = resetFragment.enterButton;
                    if (resetButton != null) {
                        resetButton.showLoading();
                        resetFragment.commonData.msgBundle.put("phone", normalizeText);
                        retrofit2.Call<ApiResponse> forgetPass = resetFragment.getApiInterface().forgetPass(resetFragment.commonData.token, normalizeText);
                        ApiCall resetRequest = new ApiCall(forgetPass);
                        resetRequest.setListener(new ApiResultTask(resetRequest, resetFragment, 0)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sbEnter");
                    throw null;
                }
                ErrorText errorText = this.fragment.errorText;
                if (errorText != null) {
                    errorText.show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                    throw null;
                }
            } else {
                // A missing phone input throws naming tiPhone before any length check.
                Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
                throw null;
            }
        }
    }
}
