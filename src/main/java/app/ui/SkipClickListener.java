/*
 * Click listener, shared as one instance, that tells PlayerService's static player to seek back by
 * 15.
 */
package app.ui;

import android.view.View;

import app.player.PlaybackState;
import ir.selsavio.app.services.PlayerService;
import kotlin.jvm.internal.Intrinsics;

/** Seeks the player back by 15 on click. */
public final class SkipClickListener implements View.OnClickListener {

    public static final SkipClickListener INSTANCE = new SkipClickListener();

    @Override
    public final void onClick(View v) {
        PlaybackState playbackController = PlayerService.player;
        // Throws if no player has been created yet, because PlayerService.player is still null.
        Intrinsics.checkNotNull(playbackController);
        playbackController.seekBack(15);
    }
}
