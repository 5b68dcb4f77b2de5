/*
 * Handles the exit popup's buttons: index 0 marks the exit as confirmed and hides the popup, and
 * any other index only hides it. ExitPopup reads the flag in setLoading and finishes the activity
 * only when it is set.
 */
package app.popup;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ExitClickListener implements View.OnClickListener {
    public final int index;
    public final ExitPopup owner;

    public ExitClickListener(ExitPopup exitPopup, int i) {
        this.index = i;
        this.owner = exitPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ExitPopup exitPopup = this.owner;
                Intrinsics.checkNotNullParameter(exitPopup, "this$0");
                // The flag is set before hiding, so it is already true when the popup's state
                // changes.
                exitPopup.exitConfirmed = true;
                exitPopup.popupManager.setShown(false);
                return;
            default:
                ExitPopup exitPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(exitPopup2, "this$0");
                exitPopup2.popupManager.setShown(false);
                return;
        }
    }
}
