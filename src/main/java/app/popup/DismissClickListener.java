/*
 * Click listener bound to one MessageDialog. The type field picks a branch in onClick, but each
 * branch calls dismiss, so every type value, including values other than 0 to 2, has the same
 * effect.
 */
package app.popup;

import android.view.View;

import app.views.anim.MessageDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final MessageDialog dialog;
    public final int type;

    public DismissClickListener(MessageDialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // every variant only closes the dialog
        switch(type) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

}
