/*
 * Click listeners keyed by index: index 0 does nothing, and any other index makes the player
 * service's playback state seek forward by 15. Two instances, one for each behavior, are created
 * once as static fields.
 */
package app.popup;

import android.view.View;

import app.player.PlaybackState;

import ir.selsavio.app.services.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class SeekListener implements View.OnClickListener {
    public static final SeekListener noOpListener = new SeekListener(0);
    public static final SeekListener skipForwardListener = new SeekListener(1);
    public final int index;

    public SeekListener(int i) {
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                return;
            default:
                PlaybackState playbackController = PlayerService.player;
                // Throws if PlayerService has no player when the button is clicked.
                Intrinsics.checkNotNull(playbackController);
                playbackController.seekForward(15);
                return;
        }
    }
}
