/*
 * Handles the buttons of a PurchasePopup: type 0 hides it and any other type starts an order. A
 * user whose mobile field is "missing" is sent to registration instead. The player panel
 * collapses, the popup hides, a login prompt goes into msgBundle under "regInfo" and the register
 * fragment is pushed. Otherwise the order uses the popup's payload as the Media and the bundle's
 * discount code, and its reply goes to a ResponseTask.
 */
package app.popup;

import android.view.View;

import app.language.TextKey;
import app.player.PlayerDragPanel;
import app.tasks.ResponseTask;
import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;

public final class PurchaseClickListener implements View.OnClickListener {

    public final PurchasePopup bp;
    public final int type;

    public PurchaseClickListener(final PurchasePopup bp, int type) {
        this.type = type;
        this.bp = bp;
    }

    @Override
    public void onClick(View view) {
        switch(type) {
            case 0:
                bp.popupManager.setShown(false);
                break;
            default:
                // guests are sent to registration before they can order
                if("missing".equals(bp.getCommonData().mobile)) {
                    PlayerDragPanel playerState = bp.getCommonData().activity.playerState;
                    assert playerState != null;
                    playerState.collapse(false);
                    bp.popupManager.setShown(false);
                    String regInfo = bp.getCommonData().lang.get(TextKey.loginFirst);
                    bp.getCommonData().msgBundle.put("regInfo", regInfo);
                    bp.getCommonData().activity.pushFragment(bp.getCommonData().activity.getFragmentStack().registerFragment);
                } else {
                    bp.getCommonData().analytics.logPaymentStart((Media) bp.payload);
                    bp.getActionButton().showLoading();
                    // The value is null when no code was stored; PaymentCallback stores a typed,
                    // non-empty code here before this popup opens.
                    String discountCode = (String)bp.getCommonData().msgBundle.get("discountCode");
                    retrofit2.Call<ApiResponse> api = bp.getApi().newOrder(bp.getCommonData().token,
                            ((Media) bp.payload).id, discountCode);
                    ApiCall apiService = new ApiCall(api);
                    apiService.setListener(new ResponseTask(apiService, bp)).start();
                }
                break;
        }
    }

}
