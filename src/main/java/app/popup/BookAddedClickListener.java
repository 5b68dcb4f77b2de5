/*
 * One listener serves both purchase popups. The constructor decides where the media comes from,
 * and onClick runs dismiss, mark, close and refresh in that order.
 */
package app.popup;

import android.view.View;

import app.ui.BaseFragment;
import app.views.anim.MessageDialog;
import model.Media;

/**
 * OK on the "book added" dialog after an order went through: dismisses the dialog, marks the
 * media bought (and stores it back under "media"), closes the popup and refreshes the current page.
 */
public final class BookAddedClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final BasePopup popup;
    public final Media media;

    public BookAddedClickListener(MessageDialog dialog, ConfirmPurchasePopup popup) {
        this.dialog = dialog;
        this.popup = popup;
        this.media = popup.media;
    }

    public BookAddedClickListener(MessageDialog dialog, PurchasePopup popup) {
        this.dialog = dialog;
        this.popup = popup;
        // payload is cast to Media here, so a payload of any other type throws ClassCastException
        // at construction, and a null payload gives null media.
        this.media = (Media) popup.payload;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // With null media nothing is marked or stored, but the popup still closes and the current
        // page still refreshes.
        if (media != null) {
            media.isBought = true;
            popup.getCommonData().msgBundle.put("media", media);
        }
        if (popup.popupManager.showing) popup.popupManager.setShown(false);
        BaseFragment fragment = popup.getCommonData().activity.currentFragment;
        if (fragment != null) fragment.refreshContent();
    }
}
