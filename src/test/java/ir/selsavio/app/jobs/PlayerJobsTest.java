package ir.selsavio.app.jobs;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.PlaybackState;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    static void tap(View v) {
        while (v != null && !v.hasOnClickListeners())
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        v.performClick();
    }

    @Test
    public void explore() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            if (host.activity.currentFragment instanceof app.ui.StartFragment) {
                host.activity.findViewById(R.id.tvLater).performClick();
                host.runUntil(() -> host.activity.currentFragment instanceof app.ui.ShopFragment, 10000);
            }
            host.runUntil(() -> host.viewWithText("The Blind Owl") != null, 10000);
            tap(host.viewWithText("The Blind Owl"));
            host.runUntil(() -> host.activity.currentFragment instanceof app.ui.MediaDetailFragment, 10000);
            host.runFor(1000);
            System.out.println("DETAIL " + host.visibleTexts());
            host.activity.findViewById(R.id.llDemo).performClick();
            long t0 = System.currentTimeMillis();
            for (int i = 0; i < 60; i++) {
                host.runFor(250);
                PlaybackState p = PlayerService.player;
                System.out.println("T " + (System.currentTimeMillis() - t0) + " state=" + p.player.getPlaybackState() + " ready=" + p.ready
                        + " pos=" + p.player.getCurrentPosition() + " dur=" + p.player.getDuration() + " pwr=" + p.player.getPlayWhenReady() + " err=" + p.player.getPlayerError());
            }
            System.out.println("AFTER " + host.visibleTexts());
        } finally {
            host.stop();
        }
    }
}
