/*
 * One-shot timer that, about 1.5 seconds after start, swaps the owning PlayerUi's icons back: the
 * bookmark icon becomes visible again and the tick icon is made invisible.
 */
package app.player;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkIconTimer extends CountDownTimer {
    public final PlayerUi owner;

    public BookmarkIconTimer(PlayerUi owner) {
        super(1500L, 1500L);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        ImageView icon = this.owner.bookmarkIcon;
        // If either icon field is still unset, the call throws an
        // UninitializedPropertyAccessException naming the property, so both views must be assigned
        // before the timer can finish.
        if (icon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBookmark");
            throw null;
        } else {
            icon.setVisibility(View.VISIBLE);
            icon = this.owner.tickIcon;
            if (icon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivTick");
                throw null;
            } else {
                // INVISIBLE rather than GONE keeps the tick icon's layout space, so nearby views
                // do not shift.
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
