package app.ui;

import android.widget.SeekBar;

import ir.selsavio.app.services.PlayerService;
import app.player.PlaybackController;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags write repeatMode. setProgress calls such as those from SeekStepListener
      // are ignored here.
      if (fromUser) {
         PlaybackController player = PlayerService.player;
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
