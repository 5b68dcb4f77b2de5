/*
 * Handles clicks on the login screen, with the constructor's type choosing the action.
 * FORGOT_PASSWORD stores mode "resetPass" in the shared message bundle and pushes the register
 * fragment. Any other type reads the password and the normalized phone number. In reset mode it
 * checks the password's length and sends it, with the bundled "code", through an ApiCall whose
 * listener is an ApiTask; otherwise it calls the login fragment's performLogin.
 */
package app.ui

import android.view.View
import app.player.NumberFormatter
import app.language.TextKey
import ir.selsavio.app.tools.commonData.AppState
import network.api.ApiCall
import app.core.ApiTask

class LoginClickListener(
        private val tag: LoginFragment,
        private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            FORGOT_PASSWORD -> {
                tag.commonData.msgBundle.put("mode", "resetPass")
                val activity = tag.commonData.activity
                activity.pushFragment(activity.fragmentStack.registerFragment)
            }

            else -> {
                val phone =
                        NumberFormatter.normalize(tag.phoneInput.get().text.toString())
                val pass = tag.passInput.get().text.toString()
                if (tag.mode == "resetPass") {
                    var error: String? = null
                    val state = AppState.getInstance()
                    // A 5-character password sets the error and sends nothing; 6 or more
                    // characters go ahead.
                    if (pass.length < 6)
                        error = state.lang.get(TextKey.passwordError)
                    if (error != null) {
                        tag.errorText.setText(error)
                        tag.errorText.show()
                    } else {
                        val code = tag.commonData.msgBundle.get("code") as String
                        // The loading state is shown before the request starts, and ApiTask
                        // receives the phone and password along with the request.
                        tag.loginButton.showLoading()
                        val call = tag.apiInterface.newPass(tag.commonData.token, phone, code, pass)
                        val request = ApiCall(call)
                        request
                                .setListener(ApiTask(request, tag, phone, pass))
                                .start()
                    }
                } else
                    tag.performLogin(phone, pass)
            }

        }

    }

    companion object {
        const val FORGOT_PASSWORD = 0
    }
}
