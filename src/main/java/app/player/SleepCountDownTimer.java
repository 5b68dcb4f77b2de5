/*
 * Sleep timer over the given duration that ticks once a second, decrementing the player's
 * lastState on each tick, then sets lastState to -1 and pauses playback when it ends.
 */
package app.player;

import android.os.CountDownTimer;

public final class SleepCountDownTimer extends CountDownTimer {
    public final PlaybackState player;

    public SleepCountDownTimer(PlaybackState playbackController, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.player = playbackController;
    }

    @Override
    public void onFinish() {
        PlaybackState playbackController = this.player;
        // Set to -1 whatever value the ticks left, and set before pause is called.
        playbackController.lastState = -1;
        playbackController.pause();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick lowers lastState by one, so its value depends on what it held when the timer
        // started.
        this.player.lastState--;
    }
}
