/*
 * One-shot timer that, about 100 ms after start, calls the owning PlayerUi's startTimer, but only
 * while that PlayerUi's pendingPlay flag is set.
 */
package app.player;

import android.os.CountDownTimer;

public final class UiRefreshTimer extends CountDownTimer {
    public final PlayerUi owner;

    @Override
    public void onFinish() {
        if (this.owner.pendingPlay) {
            this.owner.startTimer();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public UiRefreshTimer(PlayerUi owner) {
        super(100L, 100L);
        this.owner = owner;
    }
}
