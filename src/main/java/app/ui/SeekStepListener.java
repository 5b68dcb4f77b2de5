/*
 * Step buttons on the background music screen that move the shared player's repeatMode by one.
 * Kind 0 lowers it and any other kind raises it. After each click the value is copied to the
 * volume seek bar so the bar matches it.
 */
package app.ui;

import android.view.View;
import android.widget.SeekBar;

import ir.selsavio.app.services.PlayerService;
import app.player.PlaybackState;

public final class SeekStepListener implements View.OnClickListener {
   public final int kind;
   public final BackMusicFragment owner;

   public SeekStepListener(BackMusicFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            BackMusicFragment fragment = this.owner;
            PlaybackState player = PlayerService.player;
            // The value stops at 0: when it is already 0, a click leaves it unchanged.
            if (player.repeatMode > 0) {
               PlaybackState target = PlayerService.player;
               PlaybackState current = PlayerService.player;
               target.repeatMode = current.repeatMode - 1;
            }

            // The bar is set even when the value did not change. Because this is a setProgress
            // call from code, PlayerSeekListener does not write it back.
            SeekBar volumeBar = fragment.volumeBar;
            PlaybackState updated = PlayerService.player;
            volumeBar.setProgress(updated.repeatMode);
            return;
         }
         default: {
            BackMusicFragment fragment = this.owner;
            PlaybackState player = PlayerService.player;
            // The upper bound is the fragment's maxVolume. With maxVolume 15, a value of 15 stays
            // 15 and a value of 14 becomes 15.
            if (player.repeatMode < fragment.maxVolume) {
               PlaybackState target = PlayerService.player;
               PlaybackState current = PlayerService.player;
               target.repeatMode = current.repeatMode + 1;
            }

            SeekBar volumeBar = fragment.volumeBar;
            PlaybackState updated = PlayerService.player;
            volumeBar.setProgress(updated.repeatMode);
            return;
         }
      }
   }
}
