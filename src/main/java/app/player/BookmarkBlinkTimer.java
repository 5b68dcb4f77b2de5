/*
 * One-shot 1.5-second timer that restores the player screen after a bookmark is saved: when it
 * ends, the bookmark button is shown again and the tick icon is hidden.
 */
package app.player;

import android.view.View;
import android.os.CountDownTimer;
import android.widget.ImageView;

public final class BookmarkBlinkTimer extends CountDownTimer {
    public final AudioPlayerView screen;

    public BookmarkBlinkTimer(AudioPlayerView audioPlayerView) {
        // The interval equals the total duration, and onTick does nothing, so only onFinish has an
        // effect.
        super(1500L, 1500L);
        this.screen = audioPlayerView;
    }

    @Override
    public void onFinish() {
        ImageView imageView = this.screen.bookmarkButton;
        imageView.setVisibility(View.VISIBLE);
        ImageView imageView2 = this.screen.tickIcon;
        imageView2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
