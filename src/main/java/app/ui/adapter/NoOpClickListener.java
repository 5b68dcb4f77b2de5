/*
 * Click listener with an empty onClick, shared through its single INSTANCE field.
 */
package app.ui.adapter;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    // Clicks do nothing.
    @Override
    public final void onClick(final View view) {
    }
}
