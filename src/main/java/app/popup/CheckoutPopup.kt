/*
 * Shows a checkout popup for the media stored under "media" in commonData.msgBundle, where the
 * user can enter an optional discount code before ordering. The constructor attaches the layout
 * and wires the code input to CodeTextWatcher. It wires the cancel and send views to
 * CreditCodeClickListener with indexes 0 and 1, then fills in localized text. submitOrder sends
 * the order and passes the response to PaymentCallback. onPurchaseSuccess confirms the purchase on
 * the current fragment, records it in the bundle and hides the popup.
 */
package app.popup

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.language.TextKey
import app.player.PopupController
import app.ui.BookDetailFragment
import app.ui.ButtonTextBinder
import app.ui.MediaDetailFragment
import app.ui.TextInputs
import ir.selsavio.app.R
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.TextInput
import model.Media
import network.api.ApiCall

class CheckoutPopup constructor(pc: PopupController) : BasePopup(pc) {

    lateinit var infoText: TextView
    lateinit var codeInput: TextInput
    lateinit var cancelText: TextView
    lateinit var errorText: ErrorText
    lateinit var sendButton: SButton

    lateinit var media: Media

    init {
        val v = pc.attachView(R.layout.popup_checkout, this)
        view = v

        infoText = v.findViewById(R.id.tvInfo)

        codeInput = v.findViewById(R.id.tiCode)
        codeInput.get().addTextChangedListener(CodeTextWatcher(this))

        cancelText = v.findViewById(R.id.tvCancel)
        cancelText.setOnClickListener(CreditCodeClickListener(this, 0))

        errorText = v.findViewById(R.id.erError)
        errorText.hide()

        sendButton = v.findViewById(R.id.sbSend)
        sendButton.setOnClickListener(CreditCodeClickListener(this, 1))

        // The bundle must already hold a Media under "media"; a missing entry or another type
        // makes this cast throw during construction.
        media = commonData.msgBundle["media"] as Media

        infoText.setText(commonData.lang.get(TextKey.hasDiscountCode))
        codeInput.get().setHint(commonData.lang.get(TextKey.discountCode))
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.buyWithoutCode, "D.lang.get(TextKey.buyWithoutCode)", sendButton)
        cancelText.setText(commonData.lang.get(TextKey.refuse))
    }


    fun onPurchaseSuccess() {
        // The confirmation dialog belongs to the activity's current fragment, so this throws if no
        // fragment is current.
        val fragment = commonData.activity.currentFragment!!
        val md = fragment.msgDialog
        md.messageText.text = commonData.lang.get(TextKey.bookAdded)
        md.setButton(commonData.lang.get(TextKey.ok), DismissClickListener(md, 0))
        md.show()

        // The bought flag is written back into the shared bundle, so later reads of "media" from
        // it see the purchase.
        media.isBought = true
        commonData.msgBundle["media"] = media

        // Only MediaDetailFragment and BookDetailFragment get their buttons refreshed; any other
        // fragment is left as is.
        if (commonData.activity.currentFragment is MediaDetailFragment)
            (commonData.activity.currentFragment as MediaDetailFragment).updateButtons()
        else if (commonData.activity.currentFragment is BookDetailFragment)
            (commonData.activity.currentFragment as BookDetailFragment).updateBuyButtons()

        val imm = commonData.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token of the code input is used to close the keyboard that typing the code
        // may have opened.
        imm.hideSoftInputFromWindow(codeInput.get().windowToken, 0)

        popupManager.setShown(false)
    }


    fun submitOrder() {
        sendButton.showLoading()
        // The result is handled by PaymentCallback, which is expected to clear the loading state.
        val code = TextInputs.getText2(codeInput)

        // The typed code goes out as read by TextInputs.getText2, together with the token and the
        // media id.
        val call = api.newOrder(commonData.token, media.id, code)
        val apiCall = ApiCall(call)
        // The listener is set before start(), so the response reaches PaymentCallback with this
        // popup.
        apiCall.setListener(PaymentCallback(apiCall, this)).start()
    }


}
