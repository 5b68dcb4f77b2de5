/*
 * Countdown timer that runs a stored callback once its whole duration has elapsed, with per-tick
 * callbacks ignored.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.os.CountDownTimer;

public final class CallbackTimer extends CountDownTimer {
    public final Function0<Unit> onFinished;

    @Override
    public void onTick(long j) {
    }

    public CallbackTimer(Function0<Unit> function0, long j) {
        // Duration and tick interval are both j milliseconds, and onTick is empty, so only
        // onFinish has an effect.
        super(j, j);
        this.onFinished = function0;
    }

    @Override
    public void onFinish() {
        this.onFinished.invoke();
    }
}
