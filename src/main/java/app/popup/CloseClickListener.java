package app.popup;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * listener for the purchase popup buttons: closes the popup, or first collapses the player and
 * opens the purchase page
 */
   public final class CloseClickListener implements View.OnClickListener {
    // 0 only closes the popup, other values open the purchase page before closing
    public final int type;
    public final PurchasePopup owner;
    public CloseClickListener(PurchasePopup this$0, int type) {
        owner = this$0;
        this.type = type;
    }
    @Override
    public final void onClick(View it) {
        if (type == 0) {
            // hide current popup
            owner.popupManager.setShown(false);
            return;
        }

        // check if player is expanded
        if (owner.getCommonData().activity.playerState != null) {
            Intrinsics.checkNotNull(owner.getCommonData().activity.playerState);
            if (owner.getCommonData().activity.playerState.shown) {
                Intrinsics.checkNotNull(owner.getCommonData().activity.playerState);
                if (owner.getCommonData().activity.playerState.expanded) {
                    Intrinsics.checkNotNull(owner.getCommonData().activity.playerState);
                    // collapse expanded player
                    owner.getCommonData().activity.playerState.collapse(false);
                }
            }
        }
        // The page opens before the popup is hidden, whether or not the player was collapsed.
        owner.getCommonData().activity.pushFragment(owner.getCommonData().activity.getFragmentStack().amountFragment);

        // hide current popup
        owner.popupManager.setShown(false);
    }
}
