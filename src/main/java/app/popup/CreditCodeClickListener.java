/*
 * Handles the two buttons of CheckoutPopup, chosen by type. Type 0 hides the popup. Any other
 * value reads the typed code and sends a credit check for the popup's media with the user token.
 * The reply goes to a type 0 PaymentCallback, which clears the button's loading state.
 */
package app.popup;

import android.view.View;

import network.api.ApiCall;
import network.api.ApiResponse;

public final class CreditCodeClickListener implements View.OnClickListener {

    public final CheckoutPopup cp;
    public final int type;

    public CreditCodeClickListener(final CheckoutPopup cp, int type) {
        this.type = type;
        this.cp = cp;
    }

    @Override
    public void onClick(View view) {
        switch(type) {
            case 0: cp.popupManager.setShown(false); break;
            default:
                cp.sendButton.showLoading();
                String code = cp.codeInput.get().getText().toString();
                retrofit2.Call<ApiResponse> api = cp.getApi().checkCredit(cp.getCommonData().token, cp.media.id, code);
                ApiCall apiService = new ApiCall(api);
                apiService.setListener(new PaymentCallback(cp, apiService)).start();
                break;
        }
    }

}
