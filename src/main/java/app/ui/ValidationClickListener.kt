/*
 * Handles clicks on the code-validation screen by action number. A resend happens only when the
 * owner's secondsLeft is zero. It then resets secondsLeft to the cooldown, picks the endpoint from
 * the owner's mode, restarts a ResendCountDownTimer and hides the resend button.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.callbacks.ForgetPassListener
import app.callbacks.NewCodeListener
import network.api.ApiCall

// action 0 shows the keyboard, 1 re-sends the code, anything else goes back
class ValidationClickListener(
    val owner: ValidationFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val ZERO = 0
        when (action) {
            1 -> {
                // Any non-zero secondsLeft makes the resend click do nothing.
                if (owner.secondsLeft == ZERO) {
                    owner.secondsLeft = RESEND_COOLDOWN_SECONDS
                    val mobile = owner.commonData.msgBundle.get("phone") as String
                    // The mode "resetPass" sends the number to forgetPass, and every other mode
                    // asks getNewCode for a new code.
                    val task = if (owner.mode == "resetPass") {
                        ApiCall(owner.getApiInterface().forgetPass(owner.commonData.token, mobile))
                            .setListener(ForgetPassListener)
                    } else {
                        ApiCall(owner.getApiInterface().getNewCode(owner.commonData.token, mobile))
                            .setListener(NewCodeListener)
                    }
                    task.start()
                    // Any running timer is cancelled before a new one replaces it, so only one
                    // countdown runs on the fragment.
                    owner.countDownTimer?.cancel()
                    owner.countDownTimer = ResendCountDownTimer(owner)
                    owner.countDownTimer?.start()
                    owner.resendButton.visibility = View.INVISIBLE
                }
            }
            0 -> {
                owner.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                    .let { it as InputMethodManager }
                    .showSoftInput(owner.codeInput, ZERO)
            }
            else -> {
                owner.commonData.activity.popFragment()
            }
        }
    }

    private companion object {
        const val RESEND_COOLDOWN_SECONDS = 30
    }
}
