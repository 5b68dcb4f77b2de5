/*
 * Runs the login screen for a phone number carried in commonData.msgBundle, and also a
 * reset-password variant chosen by the bundle's "mode" entry. onCreateView inflates the layout and
 * wires listeners only once, then calls refreshContent on every call. refreshContent defers its
 * text, visibility and focus updates through a short timer. performLogin sends the token and
 * credentials through ApiCall, with ApiResultTask as the listener. onBack clears "mode" before
 * popping, so the next time the screen opens it starts in login mode.
 */
package app.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.language.TextKey
import app.tasks2.ApiResultTask
import app.tasks.TaskRunnable
import ir.selsavio.app.R
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.TextInput
import ir.selsavio.app.views.Title
import network.api.ApiCall

class LoginFragment : BaseFragment() {
    /**
     * Read from msgBundle["mode"] inside refreshContent's timer callback. Only "resetPass" selects
     * the reset-password texts; null or any other value gives the login texts.
     */
    var mode: String? = null
    lateinit var titleView: Title
    lateinit var infoText: TextView
    lateinit var phoneInput: TextInput
    lateinit var passInput: TextInput
    lateinit var errorText: ErrorText
    lateinit var forgetText: TextView
    lateinit var loginButton: SButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept, so lookups and listeners are attached on the first call only,
        // while refreshContent runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_login, container, false)

            init()

            val v = view!!
            titleView = v.findViewById(R.id.tTitle)
            infoText = v.findViewById(R.id.tvInfo)

            phoneInput = v.findViewById(R.id.tiPhone)
            // The non-null cast requires msgBundle to hold a String under "phone"; a missing entry
            // or another type throws here and again in refreshContent.
            phoneInput.get().setText(commonData.msgBundle["phone"] as String)
            // Listener indexes pair as 0 for the phone field and 1 for the password field; the
            // click listeners below use 0 for the forget text and 1 for the login button.
            phoneInput.get().setOnFocusChangeListener(
                LoginFieldFocusListener(this, 0)
            )
            phoneInput.get().addTextChangedListener(PhoneTextWatcher(this))
            passInput = v.findViewById(R.id.tiPass)
            passInput.get().setOnFocusChangeListener(
                LoginFieldFocusListener(this, 1)
            )
            passInput.get().addTextChangedListener(TextErrorWatcher(this))
            errorText = v.findViewById(R.id.erError)
            errorText.hide()
            forgetText = v.findViewById(R.id.tvForget)
            forgetText.setOnClickListener(LoginClickListener(this, 0))
            loginButton = v.findViewById(R.id.sbLogin)
            loginButton.setOnClickListener(LoginClickListener(this, 1))

            // This only sets the tints: the password field is left untinted and the phone field
            // tinted. The actual focus request happens later, in refreshContent's timer.
            focusField("pass")
        }

        refreshContent()

        return view
    }

    override fun onBack() {
        commonData.msgBundle.put("mode", null)
        commonData.activity.popFragment()
    }

    override fun refreshContent() {

        // Skips everything if called before onCreateView has inflated the view, because the
        // lateinit views would not be assigned yet.
        if (view == null) return

        // The timer has a 10 ms duration and a 10 ms interval, and onTick is empty. The work is
        // therefore done once in onFinish, about 10 ms after start, rather than inside the current
        // call.
        object : CountDownTimer(10, 10) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // get mode
                mode = commonData.msgBundle["mode"] as String?

                // set title and info
                if (mode != null && mode == "resetPass") {
                    // In reset mode the title and hint ask for a new password. The forget link is
                    // made INVISIBLE, so it keeps its space in the layout.
                    TitleUtils.setTitleFromLang(
                        commonData.lang,
                        TextKey.changePassword,
                        "D.lang.get(TextKey.changePassword)",
                        titleView
                    )

                    infoText.text = commonData.lang.get(TextKey.newPassword)
                    passInput.get().setHint(commonData.lang.get(TextKey.newPassword))
                    forgetText.visibility = View.INVISIBLE
                } else {
                    TitleUtils.setTitleFromLang(
                        commonData.lang,
                        TextKey.login,
                        "D.lang.get(TextKey.login)",
                        titleView
                    )

                    infoText.text = commonData.lang.get(TextKey.loginToAccount)
                    // In login mode the info text is filled and then hidden with GONE, so it takes
                    // no space.
                    infoText.visibility = View.GONE
                    passInput.get().setHint(commonData.lang.get(TextKey.hintPassword))
                    forgetText.visibility = View.VISIBLE
                }

                // set input boxes text
                phoneInput.get().isEnabled = false
                phoneInput.get().setHint(commonData.lang.get(TextKey.hintPhone))
                phoneInput.get().setText(commonData.msgBundle["phone"] as String)
                LocalizedTextUtil.setLocalizedText(
                    commonData.lang,
                    TextKey.invalidLoginInfo,
                    "D.lang.get(TextKey.invalidLoginInfo)",
                    errorText
                )
                // Hidden again on each refresh, so an error from an earlier attempt does not carry
                // over.
                errorText.hide()
                forgetText.text = commonData.lang.get(TextKey.forgetPassword)
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.login, "D.lang.get(TextKey.login)", loginButton)

                // focus on pass
                passInput.get().requestFocus()
                passInput.postDelayed(TaskRunnable(this@LoginFragment), 200)
            }
        }.start()
    }

    /**
     * The loading state is shown before the request is built. start() is called on whatever
     * setListener returns. ApiResultTask receives the fragment, the call and the username for
     * handling the result.
     */
    fun performLogin(usernameStr: String?, passwordStr: String?) {
        // show button loading
        loginButton.showLoading()

        // request
        val request = getApiInterface().login(
            commonData.token,
            usernameStr,
            passwordStr
        )
        val call = ApiCall(request)
        call.setListener(ApiResultTask(this, call, usernameStr)).start()
    }

    /**
     * Tints both inputs, then clears the tint on the named one: "phone" or "pass". Null or any
     * other name leaves both inputs tinted.
     */
    fun focusField(field: String?) {
        // update tints
        phoneInput.applyTint()
        passInput.applyTint()

        // focus on field
        var inputFocus: TextInput? = null
        if (field == "phone") {
            inputFocus = phoneInput
        } else if (field == "pass") {
            inputFocus = passInput
        }

        // set tint
        inputFocus?.clearTint()
    }
}
