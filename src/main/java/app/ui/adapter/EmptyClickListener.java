/*
 * Click listener shared through INSTANCE, as on basket rows. Its onClick only reads a constant and
 * changes nothing.
 */
package app.ui.adapter;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    // Clicks do nothing.
    @Override
    public final void onClick(final View view) {
        int value = BasketAdapter.BasketHolder.ZERO;
    }
}
