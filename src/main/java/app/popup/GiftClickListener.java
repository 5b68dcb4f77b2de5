/*
 * Handles the gift code popup's buttons: index 0 hides the popup, and any other index submits the
 * typed gift code. An empty field shows the invalid gift code message from the language table and
 * stops. Otherwise the send button shows loading and a gift request is built with the session
 * token and the code. A ResponseTask bound to the popup and the call receives the result before
 * the call starts. Unlike the discount flow, the views are read through getters and no media id is
 * sent.
 */
package app.popup;

import android.view.View;

import network.api.ApiCall;
import network.api.ApiResponse;
import app.language.TextKey;
import app.tasks.ResponseTask;

import ir.selsavio.app.views.ErrorText;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class GiftClickListener implements View.OnClickListener {
    public final int index;
    public final GiftPopup2 owner;

    public GiftClickListener(GiftPopup2 giftPopup2, int i) {
        this.index = i;
        this.owner = giftPopup2;
    }

    // index 0 closes the popup, any other sends the entered gift code
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                GiftPopup2 giftPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(giftPopup2, "this$0");
                giftPopup2.popupManager.setShown(false);
                return;
            default:
                GiftPopup2 giftPopup22 = this.owner;
                Intrinsics.checkNotNullParameter(giftPopup22, "this$0");
                // Only length 0 is refused; a code of only spaces is sent as typed.
                if (giftPopup22.getCodeInput().get().getText().toString().length() == 0) {
                    ErrorText errorText = giftPopup22.getErrorText();
                    String str = giftPopup22.getCommonData().lang.get(TextKey.invalidGiftCode);
                    Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.invalidGiftCode)");
                    errorText.setText(str);
                    giftPopup22.getErrorText().show();
                    return;
                }
                giftPopup22.getSendButton().showLoading();
                String obj = giftPopup22.getCodeInput().get().getText().toString();
                Call<ApiResponse> gift = giftPopup22.getApi().getGift(giftPopup22.getCommonData().token, obj);
                ApiCall apiCall = new ApiCall(gift);
                apiCall.setListener(new ResponseTask(giftPopup22, apiCall)).start();
                return;
        }
    }
}
