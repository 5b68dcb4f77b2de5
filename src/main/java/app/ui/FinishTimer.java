/*
 * 100 ms one-shot timer that calls applyFullScreen on its FullScreenVideoFragment when it
 * finishes, but only if fullScreenActive is still set at that moment.
 */
package app.ui;

import android.os.CountDownTimer;

public final class FinishTimer extends CountDownTimer {
    public final FullScreenVideoFragment owner;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        FullScreenVideoFragment owner = this.owner;
        if (owner.fullScreenActive) {
            owner.applyFullScreen();
        }
    }

    public FinishTimer(FullScreenVideoFragment fragment) {
        super(100L, 100L);
        owner = fragment;
    }

}
