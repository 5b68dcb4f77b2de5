package app.popup;

import android.view.View;

public final class PopupCloseListener implements View.OnClickListener {
    // 0 completes the purchase, other values close the popup
    public final int type;
    public final ConfirmPurchasePopup owner;

    public PopupCloseListener(ConfirmPurchasePopup this$0, int type) {
        owner = this$0;
        this.type = type;
    }

    public final void onClick(View it) {
        switch (type) {
            // This listener closes the popup only for non-zero types; type 0 leaves that to
            // purchaseSubscription.
            case 0:
                // complete subscription purchase
                owner.purchaseSubscription();
                break;
            default:
                // close the popup
                owner.popupManager.setShown(false);
                break;
        }
    }
}
