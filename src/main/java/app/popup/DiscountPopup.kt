/*
 * Builds a discount-code popup by inflating the popup_discount layout through the controller, then
 * filling every label, hint and button text from the language table. The cancel text and the send
 * button share one click listener class and are told apart by index 0 and 1. The media the popup
 * acts on is read from the shared message bundle during construction.
 */
package app.popup

import android.widget.TextView
import app.ui.ButtonTextBinder
import model.Media
import ir.selsavio.app.R
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.TextInput
import app.player.PopupController
import app.language.TextKey

class DiscountPopup(popupManager: PopupController) : BasePopup(popupManager) {

    lateinit var infoText: TextView
    lateinit var codeInput: TextInput
    lateinit var cancelText: TextView
    lateinit var errorText: ErrorText
    lateinit var sendButton: SButton
    @JvmField var media: Media? = null

    init {
        // The inflated view is stored in view before any lookups, and v!! throws if attachView
        // returns null.
        val v = popupManager.attachView(R.layout.popup_discount, this)
        view = v

        infoText = v!!.findViewById(R.id.tvInfo)
        codeInput = v.findViewById(R.id.tiCode)

        // The watcher is given this popup and is attached to the inner text field that get()
        // returns.
        codeInput.get().addTextChangedListener(ErrorClearingWatcher(this))

        cancelText = v.findViewById(R.id.tvCancel)
        cancelText.setOnClickListener(DiscountClickListener(this, 0))

        errorText = v.findViewById(R.id.erError)
        // The error line starts hidden whatever the layout declares.
        errorText.hide()

        sendButton = v.findViewById(R.id.sbSend)
        sendButton.setOnClickListener(DiscountClickListener(this, 1))

        // The cast throws if the bundle has no "media" entry or holds another type.
        media = commonData.msgBundle.get("media") as Media

        infoText.text = commonData.lang.get(TextKey.infoDiscountCode)

        codeInput.get().hint = commonData.lang.get(TextKey.discountCode)

        ButtonTextBinder.setButtonText(commonData.lang, TextKey.getDiscount, "D.lang.get(Key.getDiscount)", sendButton)

        cancelText.text = commonData.lang.get(TextKey.refuse)
    }
}
