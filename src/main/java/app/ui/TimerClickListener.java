package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.os.CountDownTimer;
import android.view.View;

import app.player.PlaybackState;
import ir.selsavio.app.services.PlayerService;

/**** click handler ****/
public final class TimerClickListener implements View.OnClickListener{

    /**
     * These are shared instances. Kind 0 seeks forward, and any other kind seeks back.
     */
    public final static TimerClickListener forwardListener = new TimerClickListener(0); //manage click on forward button
    public final static TimerClickListener rewindListener = new TimerClickListener(1); //manage click on rewind button

    public final int kind; //choose between forward and rewind

    //constructor
    public TimerClickListener(int kind){
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:
                //moving forward when user clicks on forward button
                CountDownTimer timer = FullScreenVideoFragment.hideTimer;
                PlaybackState p = PlayerService.player;
                Intrinsics.checkNotNull(p);
                // Both buttons move by 15 in the player's own unit. PlayerService.player must be
                // set before any click.
                p.seekForward(15);
                break;
            default:
                //moving backward when user clicks on rewind button
                PlaybackState p2 = PlayerService.player;
                Intrinsics.checkNotNull(p2);
                p2.seekBack(15);

                break;
        }
    }
}
