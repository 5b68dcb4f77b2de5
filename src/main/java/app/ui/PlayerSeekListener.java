/*
 * While the user drags the bar, copies its position into the shared player's repeatMode field.
 * Changes made by code, such as setProgress calls, arrive with fromUser false and are ignored.
 */
package app.ui;

import android.widget.SeekBar;

import ir.selsavio.app.services.PlayerService;
import app.player.PlaybackState;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) {
         PlaybackState player = PlayerService.player;
         player.repeatMode = progress;
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
