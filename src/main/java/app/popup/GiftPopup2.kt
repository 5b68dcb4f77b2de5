/*
 * init builds the gift-code popup once: it attaches the layout, binds the views, wires a text
 * watcher and two click listeners, hides the error and fills every text from the current language.
 * The three public fields carry the result: they are written from outside and read only in
 * setLoading. A later setLoading(false) after a success shows the message dialog and, when media
 * is set, stores it in msgBundle and opens its detail page.
 */
package app.popup

import android.widget.TextView
import app.language.TextKey
import app.player.PopupController
import app.ui.BookDetailFragment
import app.ui.ButtonTextBinder
import app.ui.MediaDetailFragment
import app.views.anim.MessageDialog
import ir.selsavio.app.R
import ir.selsavio.app.views.ErrorText
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.TextInput
import model.Media

/**
 * Redeems a gift code (settings). GiftClickListener sends the code and ResponseTask (type 28)
 * fills succeeded, media and message before closing; once hidden, the message is shown and the
 * gifted media opened.
 */
class GiftPopup2(popupManager: PopupController) : BasePopup(popupManager) {

    lateinit var infoText: TextView
    lateinit var codeInput: TextInput
    lateinit var cancelText: TextView
    lateinit var errorText: ErrorText
    lateinit var sendButton: SButton

    /**
     * This stays false unless set from outside, so an ordinary end of loading shows nothing.
     */
    @JvmField var succeeded = false
    @JvmField var media: Media? = null
    @JvmField var message: String? = null

    init {
        val v = popupManager.attachView(R.layout.popup_gift_code, this)
        view = v

        infoText = v.findViewById(R.id.tvInfo)
        codeInput = v.findViewById(R.id.tiCode)
        codeInput.get().addTextChangedListener(GiftTextWatcher(this))

        cancelText = v.findViewById(R.id.tvCancel)
        cancelText.setOnClickListener(GiftClickListener(this, 0))

        errorText = v.findViewById(R.id.erError)
        errorText.hide()

        sendButton = v.findViewById(R.id.sbSend)
        sendButton.setOnClickListener(GiftClickListener(this, 1))

        infoText.text = commonData.lang.get(TextKey.infoGiftCode)
        codeInput.get().hint = commonData.lang.get(TextKey.giftCode)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.getGift, "D.lang.get(Key.getGift)", sendButton)
        cancelText.text = commonData.lang.get(TextKey.refuse)
    }

    override fun setLoading(state: Boolean) {
        // Only the change to not loading after a success acts; setLoading(true) and failed
        // attempts leave the popup as it is.
        if (!state && succeeded) {
            // A null message falls back to the localized success text.
            MessageDialog(commonData.activity, message ?: commonData.lang.get(TextKey.successfulGiftCode)).show()
            val gifted = media ?: return
            commonData.msgBundle.put("media", gifted)
            // Type id 1 opens MediaDetailFragment and 2 opens BookDetailFragment; any other id
            // opens nothing, though the media is still put in msgBundle.
            when (gifted.type.id) {
                1 -> commonData.activity.pushFragment(MediaDetailFragment())
                2 -> commonData.activity.pushFragment(BookDetailFragment())
            }
        }
    }
}
