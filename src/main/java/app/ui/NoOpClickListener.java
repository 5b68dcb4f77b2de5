/*
 * Shared through the static instance, so every caller reuses one listener whose clicks change
 * nothing.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        CountDownTimer countDownTimer = FullScreenVideoFragment.hideTimer;
    }
}
