/*
 * Counts down 30 seconds for a validation screen. Each second it writes the remaining seconds to
 * the owner's counter and timer text, and at the end it shows the resend button. The owner's timer
 * and button views must be set before the timer runs, or the callback throws with the missing
 * property's name.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.PriceFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class ResendCountDownTimer extends CountDownTimer {

    public final ValidationFragment owner;

    @Override
    public void onFinish() {
        this.owner.secondsLeft = 0;

        TextView timerView = this.owner.timerView;

        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTime");
            throw null;
        }
        timerView.setText(PriceFormatter.formatDuration(0));

        LinearLayout resendButton = this.owner.resendButton;

        if (resendButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbAgain");
            throw null;
        }
        resendButton.setVisibility(View.VISIBLE);
    }

    public ResendCountDownTimer(ValidationFragment owner) {
        // Runs for 30,000 ms with a tick every 1,000 ms.
        super(30000, 1000L);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 29,400 ms gives 29. Adding one then shows 30,
        // which counts the second already under way.
        int secondsLeft = (int) (millisUntilFinished / 1000L);

        this.owner.secondsLeft = (secondsLeft + 1);

        TextView timerView = this.owner.timerView;

        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTime");
            throw null;
        }

        timerView.setText(PriceFormatter.formatDuration(secondsLeft + 1));
    }
}
