/*
 * Restores the player panel 5000 ms after start: the volume panel is hidden, the timeline shows
 * again and the third expand-menu icon gets color filter -1.
 */
package app.player;

import android.view.View;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.selsavio.app.views.EffectImage;
import ir.selsavio.app.views.ExpandMenu;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPanelTimer extends CountDownTimer {

    public final AudioPlayerView owner;

    @Override
    public void onTick(long millisUntilFinished) {
        return;
    }

    public ResetPanelTimer(AudioPlayerView owner) {
        // Duration and interval are both 5000 ms and onTick does nothing, so all the work happens
        // in onFinish.
        super(5000, 5000);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        FrameLayout flVol = this.owner.volumeLayout;
        if (flVol == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flVol");
        }
        // GONE also frees the volume panel's layout space, unlike INVISIBLE.
        flVol.setVisibility(View.GONE);
        LinearLayout llTimeline = this.owner.timelineLayout;
        if (llTimeline == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llTimeline");
        }
        llTimeline.setVisibility(View.VISIBLE);
        ExpandMenu emMenu = this.owner.expandMenu;
        if (emMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emMenu");
        }
        EffectImage[] ivSubs = emMenu.getIvSubs();
        Intrinsics.checkNotNull(ivSubs);
        // Index 2 needs at least three sub-icons, or the access throws
        // ArrayIndexOutOfBoundsException.
        ImageView txtSpeed = ivSubs[2];
        Intrinsics.checkNotNull(txtSpeed);
        txtSpeed.setColorFilter(-1);
    }
}
