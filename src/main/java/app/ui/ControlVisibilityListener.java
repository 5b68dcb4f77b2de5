/*
 * Mirrors an ExoPlayer PlayerView's controller visibility on a separate control layer frame. One
 * class serves two owners, a full-screen video fragment and a player panel, chosen by which
 * constructor is used. Both branches read the owner's playerView and controlLayer, so these must
 * be set before the controller first changes visibility. The visibility argument is not read; the
 * current state comes from isControllerVisible.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.os.CountDownTimer;
import android.widget.FrameLayout;

import app.player.PlayerUi;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Shows the control layer while the player controller is visible and hides it otherwise.
 */
public final class ControlVisibilityListener implements com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {
    /**
     * Selects the owner type: 0 means owner is a FullScreenVideoFragment, and any other value
     * means a PlayerUi (the video panel). Only the constructors set it.
     */
    public final int variant;
    /**
     * Cast back in onVisibilityChange to the type that variant names.
     */
    public final Object owner;

    @Override
    public final void onVisibilityChange(int i) {
        boolean visible = false;
        switch (this.variant) {
            case 0:
                FullScreenVideoFragment fullScreenVideoFragment = (FullScreenVideoFragment) this.owner;
                CountDownTimer countDownTimer = FullScreenVideoFragment.hideTimer;
                Intrinsics.checkNotNullParameter(fullScreenVideoFragment, "this$0");
                PlayerView playerView = fullScreenVideoFragment.playerView;
                // An unset playerView throws an UninitializedPropertyAccessException naming
                // exoVideo, so the throw after it is never reached.
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoVideo");
                    throw null;
                }
                                if (playerView.isControllerVisible()) {
                    visible = true;
                }
                if (visible) {
                    FrameLayout controlLayer = fullScreenVideoFragment.controlLayer;
                    if (controlLayer != null) {
                        // VISIBLE shows the layer. The else branch uses GONE, which also
                        // frees its layout space.
                        controlLayer.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // An unset controlLayer fails the same way, naming flControlLayer.
                        Intrinsics.throwUninitializedPropertyAccessException("flControlLayer");
                        throw null;
                    }
                } else {
                    FrameLayout controlLayer = fullScreenVideoFragment.controlLayer;
                    if (controlLayer != null) {
                        controlLayer.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("flControlLayer");
                        throw null;
                    }
                }
            // Any variant other than 0 takes this branch; the PlayerUi constructor sets it to 1.
            default:
                PlayerUi videoPlayerView = (PlayerUi) this.owner;
                Intrinsics.checkNotNullParameter(videoPlayerView, "this$0");
                PlayerView playerView2 = videoPlayerView.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoVideo");
                    throw null;
                }
                // Same rule as the fragment branch, applied to the panel's own player view and
                // control layer.
                if (playerView2.isControllerVisible()) {
                    visible = true;
                }
                if (visible) {
                    FrameLayout controlLayer = videoPlayerView.controlLayer;
                    if (controlLayer != null) {
                        controlLayer.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("flControlLayer");
                        throw null;
                    }
                } else {
                    FrameLayout controlLayer = videoPlayerView.controlLayer;
                    if (controlLayer != null) {
                        controlLayer.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("flControlLayer");
                        throw null;
                    }
                }
        }
    }

    /**
     * Ties variant 0 to a full-screen fragment owner.
     */
    public ControlVisibilityListener(FullScreenVideoFragment fullScreenVideoFragment) {
        this.variant = 0;
        this.owner = fullScreenVideoFragment;
    }

    /**
     * Ties variant 1 to a PlayerUi owner.
     */
    public ControlVisibilityListener(PlayerUi videoPlayerView) {
        this.variant = 1;
        this.owner = videoPlayerView;
    }
}
