/*
 * One-shot timer that, about 100 ms after start, asks the owning PlayerOverlay to update its
 * progress, but only while that overlay's progressActive flag is set.
 */
package app.player;

import android.os.CountDownTimer;

public final class AutoHideTimer extends CountDownTimer {
    public final PlayerOverlay owner;

    @Override
    public void onFinish() {
        if (this.owner.progressActive) {
            this.owner.updateProgress();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public AutoHideTimer(PlayerOverlay owner) {
        super(100L, 100L);
        this.owner = owner;
    }
}
