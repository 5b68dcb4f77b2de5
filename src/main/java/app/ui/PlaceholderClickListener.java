/*
 * View click listener whose onClick does nothing for either kind; two shared instances exist, with
 * kinds 0 and 1.
 */
package app.ui;

import android.view.View;

/** Click listeners with no effect on click. */
public final class PlaceholderClickListener implements View.OnClickListener {

    public static final PlaceholderClickListener NO_OP_INSTANCE = new PlaceholderClickListener(0);
    public static final PlaceholderClickListener ALT_INSTANCE = new PlaceholderClickListener(1);

    public PlaceholderClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Both branches are empty, so the kind has no effect on what a click does.
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    public final int kind;
}
