/*
 * Applies user drags of the volume seek bar directly to stream 3 and restarts the shared
 * AudioPlayerView.volumeTimer on each change.
 */
package app.player;

import android.media.AudioManager;
import android.os.CountDownTimer;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerView owner;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        return;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        return;
    }

    public VolumeSeekListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Progress set from code arrives with fromUser false and is ignored, so only user drags
        // change the volume.
        if (!fromUser) {
        } else {
            CountDownTimer volumeTimer = AudioPlayerView.volumeTimer;
            Intrinsics.checkNotNull(volumeTimer);
            // Cancel then start restarts the countdown, so its finish moves back with every
            // change.
            volumeTimer.cancel();
            CountDownTimer volumeTimer2 = AudioPlayerView.volumeTimer;
            Intrinsics.checkNotNull(volumeTimer2);
            volumeTimer2.start();

            AudioManager audioManager = this.owner.audioManager;
            if (audioManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            }
            // Progress is used directly as the volume index, with flag 0; for example, progress 7
            // sets stream 3 to 7.
            audioManager.setStreamVolume(3, progress, 0);
        }
    }
}
