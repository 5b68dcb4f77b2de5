/*
 * Shows a yes/no confirmation for paying with credit. The constructor attaches the layout and
 * binds the info text and two buttons. Depending on mode, it routes both buttons through
 * OrderClickListener or PopupCloseListener, using index 0 for ok and 1 for cancel. It then reads
 * an optional Media from msgBundle and sets localized texts. purchaseSubscription takes a separate
 * path: it buys the subscription whose id is stored under "subItemId" and passes the result to
 * ResponseTask.
 */
package app.popup

import android.widget.TextView
import app.language.TextKey
import app.player.PopupController
import app.tasks.ResponseTask
import app.ui.ButtonTextBinder
import ir.selsavio.app.R
import ir.selsavio.app.views.SButton
import model.Media
import network.api.ApiCall

/**
 * A mode of 0 wires OrderClickListener, and any other value wires PopupCloseListener. Text
 * and layout are the same in both.
 */
class ConfirmPurchasePopup(popupManager: PopupController, val mode : Int) : BasePopup(popupManager) {

    lateinit var infoText: TextView
    lateinit var okButton: SButton
    lateinit var cancelButton: SButton

    /**
     * Nullable because the bundle may lack a "media" entry; `as Media?` accepts null but still
     * throws on a value of another type.
     */
    @JvmField var media: Media? = null

    init {
        view = popupManager.attachView(R.layout.popup_confirm_purchase, this)
        val v = view!!

        // The listener classes differ by mode, but the same view ids are bound in both branches,
        // so the layout must contain all three in either case.
        when(mode){
            0-> {
                infoText = v.findViewById(R.id.tvInfo)

                okButton = v.findViewById(R.id.sbOk)
                okButton.setOnClickListener(OrderClickListener(this, 0))

                cancelButton = v.findViewById(R.id.sbCancel)
                cancelButton.setOnClickListener(OrderClickListener(this, 1))
            }
            else->{
                infoText = v.findViewById(R.id.tvInfo)

                okButton = v.findViewById(R.id.sbOk)
                okButton.setOnClickListener(PopupCloseListener(this, 0))

                cancelButton = v.findViewById(R.id.sbCancel)
                cancelButton.setOnClickListener(PopupCloseListener(this, 1))
            }
        }

        when(mode){
            0-> {
                media = commonData.msgBundle["media"] as Media?

                infoText.setText(commonData.lang.get(TextKey.payWithCredit))
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.yes, "D.lang.get(TextKey.yes)", okButton)
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.no, "D.lang.get(TextKey.no)", cancelButton)
            }
            else->{

                media = commonData.msgBundle["media"] as Media?

                infoText.setText(commonData.lang.get(TextKey.payWithCredit))
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.yes, "D.lang.get(TextKey.yes)", okButton)
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.no, "D.lang.get(TextKey.no)", cancelButton)
            }
        }


    }



    fun purchaseSubscription() {
        // The ok button shows loading while the request runs; nothing in this method clears it.
        okButton.showLoading()
        // "subItemId" must be present as an Int in the bundle; otherwise this cast throws before
        // any request is made.
        val subItemId = commonData.msgBundle["subItemId"] as Int
        val call = api.buySubscription(commonData.token, subItemId)
        val apiCall = ApiCall(call)
        // The listener is attached before start(), so ResponseTask receives the response together
        // with this popup.
        apiCall.setListener(ResponseTask(apiCall, this, null)).start()
    }


}
