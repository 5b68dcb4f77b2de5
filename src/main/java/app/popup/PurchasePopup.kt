/*
 * Shows one of two purchase popups, chosen by kind: a buy prompt for a media item priced in toman,
 * or a credit notice that compares the required credit with the user's credit. The constructor
 * picks the layout, then binds views and click listeners in a first when and fills the texts in a
 * second when. The views must therefore be assigned before any text is set. The payload field is
 * shared by both paths and holds a different type in each. showBookAddedDialog shows a message
 * dialog with the localized bookAdded text and an OK button.
 */
package app.popup

import android.widget.TextView
import app.views.anim.MessageDialog
import ir.selsavio.app.R
import ir.selsavio.app.views.SButton
import app.language.TextKey
import model.Media
import app.player.PopupController
import app.player.PriceFormatter
import app.ui.ButtonTextBinder
import app.ui.LangTextAppender

class PurchasePopup(popupManager: PopupController, val kind: Int) : BasePopup(popupManager) {
    companion object {
        const val PURCHASE_VIA_TOMAN = 0
        const val PURCHASE_VIA_CREDIT = 1
    }

    lateinit var infoView: TextView
    lateinit var secondaryText: TextView
    lateinit var actionButton: SButton

    /**
     * Holds the Media in toman mode and the cancel TextView in credit mode; each cast later in
     * init relies on that pairing.
     */
    lateinit var payload: Any

    init {
        // Any kind other than PURCHASE_VIA_CREDIT inflates the buy layout.
        view = popupManager.attachView(
            if (kind != PURCHASE_VIA_CREDIT) R.layout.popup_buy else R.layout.popup_credit,
            this
        )
        val contentView = view

        when (kind) {
            PURCHASE_VIA_TOMAN -> {
                infoView = contentView.findViewById(R.id.tvInfo)

                secondaryText = contentView.findViewById(R.id.tvCancel)
                // In toman mode both views use PurchaseClickListener, told apart by index 0 for
                // the cancel text and 1 for the buy button.
                secondaryText.setOnClickListener(PurchaseClickListener(this, 0))

                actionButton = contentView.findViewById(R.id.sbBuy)
                actionButton.setOnClickListener(PurchaseClickListener(this, 1))
            }

            else -> {
                infoView = contentView.findViewById(R.id.tvInfo1)

                secondaryText = contentView.findViewById(R.id.tvInfo2)

                val cancelText: TextView =
                    contentView.findViewById(R.id.tvCancel)
                payload = cancelText
                // In credit mode both views use CloseClickListener with the same 0/1 split.
                // tvCancel is reachable only through payload, because secondaryText points at
                // tvInfo2 in this mode.
                cancelText.setOnClickListener(CloseClickListener(this, 0))

                actionButton = contentView.findViewById(R.id.sbIncCredit)
                actionButton.setOnClickListener(CloseClickListener(this, 1))
            }
        }
        when {
            kind != PURCHASE_VIA_TOMAN -> {
                // For a requiredCredit of 5000, the info line is the localized requiredCredit
                // label, then ": ", then formatToman(5000).
                val requiredCredit: Int =
                    commonData.msgBundle["requiredCredit"] as Int
                val key: String =
                    commonData.lang.get(TextKey.requiredCredit) + ": " + PriceFormatter.formatToman(
                        requiredCredit
                    )
                infoView.text = key

                val userCredit: Int =
                    commonData.msgBundle["userCredit"] as Int
                val str2 = commonData.lang.get(TextKey.yourCredit) + ": " + PriceFormatter.formatToman(
                    userCredit
                )
                secondaryText.text = str2

                ButtonTextBinder.setButtonText(
                    commonData.lang,
                    TextKey.incCredit,
                    "D.lang.get(Key.incCredit)",
                    actionButton
                )

                (payload as TextView).text = commonData.lang.get(TextKey.refuse)
            }

            else -> {
                // The bundle's media must be a Media or the cast throws; it is kept in payload so
                // the price can be read from it below.
                payload = commonData.msgBundle["media"] as Media
                val sb = StringBuilder()
                LangTextAppender.appendLocalized(commonData.lang,
                    TextKey.buy,
                    sb,
                    " | ")
                // The button text is whatever appendLocalized put into sb, followed directly by
                // the formatted price.
                val buyText = sb.append(PriceFormatter.formatPrice(
                    payload as Media
                )).toString()
                infoView.text = commonData.lang.get(TextKey.buyFirst)
                actionButton.setText(buyText)
                secondaryText.text = commonData.lang.get(TextKey.refuse)
            }
        }
    }

    override fun showBookAddedDialog() {
        val dialog = MessageDialog(commonData.activity)
        dialog.messageText.text = commonData.lang.get(TextKey.bookAdded)
        // BookAddedClickListener is given both the dialog and this popup.
        dialog.setButton(
            commonData.lang.get(TextKey.ok),
            BookAddedClickListener(dialog, this)
        )
        dialog.show()
    }
}
