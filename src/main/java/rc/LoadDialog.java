/*
 * Shows a full-screen overlay, inflated once from dialog_load, by adding it to the shared
 * activity's flMain. It removes the overlay from whichever FrameLayout holds it. Both calls check
 * the view's parent first, so a repeated show or dismiss changes nothing.
 */
package rc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

/** Full-screen loading indicator over the activity's flMain; it blocks touches while shown. */
public class LoadDialog {
    public final View view;

    public LoadDialog(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_load, null);
    }

    public void show() {
        if (view.getParent() == null) {
            AppState.getInstance().activity.flMain.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (view.getParent() != null) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
    }
}
