package app.popup

import android.widget.TextView
import app.language.Key
import app.player.PopupController
import app.tasks.ResponseTask
import app.ui.ButtonTextBinder
import ir.selsavio.app.R
import ir.selsavio.app.views.SButton
import model.Media
import network.api.ApiCall

/**
 * A mode of 0 wires ConfirmClickListener, and any other value wires ConfirmClickListener2. Text
 * and layout are the same in both.
 */
class ConfirmPurchasePopup(popupManager: PopupController, val mode : Int) : BasePopup(popupManager) {

    lateinit var infoText: TextView
    lateinit var okButton: SButton
    lateinit var cancelButton: SButton

    var media: Media? = null

    init {
        view = popupManager.attachView(R.layout.popup_confirm_purchase, this)
        val v = view!!

        when(mode){
            0-> {
                infoText = v.findViewById(R.id.tvInfo)

                okButton = v.findViewById(R.id.sbOk)
                okButton.setOnClickListener(ConfirmClickListener(this, 0))

                cancelButton = v.findViewById(R.id.sbCancel)
                cancelButton.setOnClickListener(ConfirmClickListener(this, 1))
            }
            else->{
                infoText = v.findViewById(R.id.tvInfo)

                okButton = v.findViewById(R.id.sbOk)
                okButton.setOnClickListener(ConfirmClickListener2(this, 0))

                cancelButton = v.findViewById(R.id.sbCancel)
                cancelButton.setOnClickListener(ConfirmClickListener2(this, 1))
            }
        }

        when(mode){
            0-> {
                // Because of the nullable cast, a missing "media" entry leaves media null instead
                // of throwing. A value of the wrong type still throws.
                media = commonData.msgBundle["media"] as Media?

                infoText.setText(commonData.lang.get(Key.payWithCredit))
                ButtonTextBinder.setButtonText(commonData.lang, Key.yes, "D.lang.get(Key.yes)", okButton)
                ButtonTextBinder.setButtonText(commonData.lang, Key.no, "D.lang.get(Key.no)", cancelButton)
            }
            else->{

                media = commonData.msgBundle["media"] as Media?

                infoText.setText(commonData.lang.get(Key.payWithCredit))
                ButtonTextBinder.setButtonText(commonData.lang, Key.yes, "D.lang.get(Key.yes)", okButton)
                ButtonTextBinder.setButtonText(commonData.lang, Key.no, "D.lang.get(Key.no)", cancelButton)
            }
        }


    }



    fun purchaseSubscription() {
        okButton.showLoading()
        // The non-nullable cast throws if "subItemId" is absent or not an Int, after the loading
        // state has already been shown.
        val subItemId = commonData.msgBundle["subItemId"] as Int
        val call = api.buySubscription(commonData.token, subItemId)
        val apiCall = ApiCall(call)
        apiCall.setListener(ResponseTask(apiCall, this, null)).start()
    }


}
