/*
 * Connects the playback seek bar to the player held in PlayerService: a user drag seeks the
 * ExoPlayer, and releasing the bar saves progress. Both are skipped while the player's intro is
 * active or the owner's volume panel is visible.
 */
package app.player;

import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.google.android.exoplayer2.SimpleExoPlayer;

import ir.selsavio.app.services.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerView owner;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        return;
    }

    public PlayerSeekListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        PlaybackState player = PlayerService.player;
        Intrinsics.checkNotNull(player);
        // Changes made during the intro, or made by code rather than by the user, do nothing.
        if (player.introActive) {
        } else if (!fromUser) {
        } else {
            FrameLayout flVol = this.owner.volumeLayout;
            if (flVol == null) {
                Intrinsics.throwUninitializedPropertyAccessException("flVol");
            }
            // Seek only while the volume panel is hidden
            if (flVol.getVisibility() == 0) {
            } else {
                PlaybackState player2 = PlayerService.player;
                Intrinsics.checkNotNull(player2);
                SimpleExoPlayer mediaPlayer = player2.player;
                Intrinsics.checkNotNull(mediaPlayer);
                // The position is progress × duration × 10, which ExoPlayer reads as milliseconds;
                // for example, progress 50 with duration 300 seeks to 150000.
                mediaPlayer.seekTo(progress * this.owner.duration * 10);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        PlaybackState player = PlayerService.player;
        Intrinsics.checkNotNull(player);
        if (player.introActive) {
        } else {
            FrameLayout flVol = this.owner.volumeLayout;
            if (flVol == null) {
                Intrinsics.throwUninitializedPropertyAccessException("flVol");
            }
            // Same rule as the seek: while the volume panel is shown (visibility 0, VISIBLE),
            // progress is not saved.
            if (flVol.getVisibility() == 0) {
            } else {
                PlaybackState player2 = PlayerService.player;
                Intrinsics.checkNotNull(player2);
                // Progress is saved once, when the touch ends, not at each step of the drag.
                player2.saveProgress();
            }
        }
    }
}
