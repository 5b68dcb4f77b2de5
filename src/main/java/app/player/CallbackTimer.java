package app.player;

import android.os.CountDownTimer;

public final class CallbackTimer extends CountDownTimer {
    public final id.a_2<yc.n_2> onFinished;

    @Override
    public void onTick(long j) {
    }

    public CallbackTimer(id.a_2<yc.n_2> function0, long j) {
        // The interval equals the total, so ticks are ignored and the callback runs once, when the
        // timer finishes.
        super(j, j);
        this.onFinished = function0;
    }

    @Override
    public void onFinish() {
        this.onFinished.c();
    }
}
