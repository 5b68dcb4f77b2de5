/*
 * Shows the screen where the user types a code sent to a phone number, with a countdown tied to
 * resending. The view and its listeners are set up once. refreshContent clears the input, reads
 * the phone and mode from commonData.msgBundle, picks the title by mode, hides the error and the
 * resend button, and restarts the countdown. A completed PIN goes to TaskDispatcher, while clicks
 * go to ValidationClickListener. countDownTimer is kept so that each refresh can cancel the
 * running countdown before it starts a new one.
 */
package app.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alimuzaffar.lib.pin.PinEntryEditText
import ir.selsavio.app.R
import ir.selsavio.app.activities.MainActivity
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.Title
import net.renvanix.TaskDispatcher
import app.player.NumberFormatter
import app.language.TextKey

class ValidationFragment : BaseFragment() {
    lateinit var titleView: Title
    lateinit var infoView: TextView
    lateinit var phoneView: TextView
    lateinit var codeInput: PinEntryEditText
    lateinit var timerView: TextView
    lateinit var errorView: ErrorText
    lateinit var resendButton: SButton
    lateinit var backButton: SButton

    /**
     * Null until the first refresh; after that it holds the countdown that is currently running.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    @JvmField var secondsLeft: Int = 0
    @JvmField var mode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_validation, container, false)
            init()
            titleView = view!!.findViewById(R.id.tTitle)
            phoneView = view!!.findViewById(R.id.tvPhone)
            infoView = view!!.findViewById(R.id.tvInfo)
            codeInput = view!!.findViewById(R.id.etCode)
            // TaskDispatcher gets this fragment and is called once the full PIN has been entered.
            codeInput.setOnPinEnteredListener(TaskDispatcher(this))
            // ValidationClickListener is told which view fired by index: 0 for the code field, 1 for
            // resend, 2 for back.
            codeInput.setOnClickListener(ValidationClickListener(this, ZERO))
            timerView = view!!.findViewById(R.id.tvTime)
            errorView = view!!.findViewById(R.id.erError)
            // Hidden at setup; refreshContent hides it again on every refresh.
            errorView.hide()

            resendButton = view!!.findViewById(R.id.sbAgain)
            resendButton.setOnClickListener(ValidationClickListener(this, 1))
            backButton = view!!.findViewById(R.id.sbBack)
            backButton.setOnClickListener(ValidationClickListener(this, 2))
        }


        refreshContent()

        return view
    }


    /**
     * Pops this fragment off MainActivity's fragment stack.
     */
    override fun onBack() {
        val mainActivity: MainActivity = commonData.activity
        mainActivity.popFragment()
    }

    override fun refreshContent() {
        if (view == null) return

        // INVISIBLE keeps the button's layout space while it is hidden for the new countdown.
        resendButton.visibility = View.INVISIBLE
        // Clears any code left over from a previous visit.
        codeInput.setText("")
        // The "phone" entry must be a non-null String, or the cast throws.
        val phone = commonData.msgBundle.get("phone") as String
        phoneView.text = NumberFormatter.format(phone)
        mode = commonData.msgBundle.get("mode") as String?

        titleView.setText(if (mode == "resetPass" || mode == "editPhone") {
            commonData.lang.get(TextKey.verification)
        } else {
            commonData.lang.get(TextKey.signUp)
        })
        infoView.text = commonData.lang.get(TextKey.enterCodeMsg)
        // The invalid-code text is set again on each refresh, so it follows the current language,
        // and then stays hidden.
        LocalizedTextUtil.setLocalizedText(commonData.lang, TextKey.invalidCode,
            "D.lang.get(Key.invalidCode)", errorView)
        errorView.hide()
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.resendCode,
            "D.lang.get(Key.resendCode)", resendButton)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.back,
            "D.lang.get(Key.back)", backButton)

        // Restart the resend countdown
        if (countDownTimer != null) {
            // Cancelling first keeps two countdowns from running at the same time after repeated
            // refreshes.
            countDownTimer!!.cancel()
        }
        // A new ResendCountDownTimer receives this fragment and replaces the old reference.
        countDownTimer = ResendCountDownTimer(this)
        countDownTimer!!.start()
    }

    companion object {
        const val ZERO = 0
    }
}
