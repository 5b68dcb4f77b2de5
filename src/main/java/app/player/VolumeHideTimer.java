/*
 * Fires once, 100 ms after start; if the owner has started, it calls updateProgress, and otherwise
 * it does nothing.
 */
package app.player;

import android.os.CountDownTimer;

public final class VolumeHideTimer extends CountDownTimer {

    public final AudioPlayerView owner;

    @Override
    public void onTick(long millisUntilFinished) {
        return;
    }

    @Override
    public void onFinish() {
        if (this.owner.started) {
            this.owner.updateProgress();
        } else {
        }
    }

    public VolumeHideTimer(AudioPlayerView owner) {
        super(100, 100);
        this.owner = owner;
    }
}
