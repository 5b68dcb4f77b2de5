/*
 * Records the option picked in the details menu popup in its action field, then hides the popup.
 * Index 0 hides without setting an action, 1 sets Share, and any other index sets Discount. The
 * action is always stored before setShown(false) runs, so it is already set when hiding starts.
 */
package app.popup;

import android.view.View;

import app.player.PopupController;

import kotlin.jvm.internal.Intrinsics;

public final class PopupOptionListener implements View.OnClickListener {
    public final int index;
    public final DetailsMenuPopup owner;

    public PopupOptionListener(DetailsMenuPopup detailsMenuPopup, int i) {
        this.index = i;
        this.owner = detailsMenuPopup;
    }

    // index 0 closes the menu, 1 picks sharing, any other picks the discount action
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                DetailsMenuPopup detailsMenuPopup = this.owner;
                Intrinsics.checkNotNullParameter(detailsMenuPopup, "this$0");
                detailsMenuPopup.popupManager.setShown(false);
                return;
            case 1:
                DetailsMenuPopup detailsMenuPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(detailsMenuPopup2, "this$0");
                detailsMenuPopup2.action = DetailsMenuPopup.MenuAction.Share;
                detailsMenuPopup2.popupManager.setShown(false);
                return;
            default:
                DetailsMenuPopup detailsMenuPopup3 = this.owner;
                Intrinsics.checkNotNullParameter(detailsMenuPopup3, "this$0");
                detailsMenuPopup3.action = DetailsMenuPopup.MenuAction.Discount;
                PopupController popupController = detailsMenuPopup3.popupManager;
                // Only the Discount choice turns off the controller's animate flag before hiding.
                // The other two options hide with whatever animate value the controller already
                // holds.
                popupController.animate = false;
                popupController.setShown(false);
                return;
        }
    }
}
