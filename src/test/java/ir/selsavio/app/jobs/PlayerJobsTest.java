package ir.selsavio.app.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import app.player.AudioPlayerView;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

/** Jobs 72–91: the player, from the app's start: a member opens The Blind Owl (owned) and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.TimedAudioTrack.class)
public class PlayerJobsTest {

    AppHost host;
    ServiceController<PlayerService> service;

    @After
    public void stop() {
        if (PlayerService.player != null)
            PlayerService.player.player.release();
        if (host != null)
            host.stop();
    }

    static void tap(View v) {
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }

    /** A finger down and up on an Effect* view (their touch listener runs the action on up). */
    void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        host.runFor(30);
    }

    /** A drag on the panel's layout from (0,0) by dx, dy. */
    void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, dx, dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, dx, dy, 0));
        host.runFor(60);
    }

    PlaybackState p() {
        return PlayerService.player;
    }

    PlayerDragPanel panel() {
        return host.activity.playerState;
    }

    AudioPlayerView audio() {
        return panel().audioPanel;
    }

    /** The start: the member logs in, opens The Blind Owl from the shop and taps Play; runs until it plays. */
    void play() {
        host = new AppHost();
        // Android creates the manifest's content providers at the process start (Picasso's gives it its context)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        host.launch();
        host.runFor(500);
        host.loginAs("09120000001", "sara1234");
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.ShopFragment && host.viewWithText("The Blind Owl") != null, 10000);
        tap(host.viewWithText("The Blind Owl"));
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.MediaDetailFragment && host.viewWithText("The Blind Owl") != null, 10000);
        host.runFor(500);
        ((app.ui.MediaDetailFragment) host.activity.currentFragment).buyButton().performClick();
        host.runUntil(() -> p().isPlaying() && p().player.getCurrentPosition() > 300, 15000);
    }

    /** Android starts PlayerService for the intents the app (and the notification's buttons) send. */
    void deliverServiceIntents() {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null)
            command(i);
    }

    void command(Intent i) {
        if (service == null)
            service = Robolectric.buildService(PlayerService.class, i).create();
        service.withIntent(i).startCommand(0, 1);
        host.runFor(20);
    }

    NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void job72_panelDragsAndSwipeDismisses() {
        play();
        assertTrue(panel().expanded);
        View drag = host.activity.findViewById(R.id.llDragPlayer);
        drag(drag, 0, 600);
        assertFalse(panel().expanded);
        deliverServiceIntents();
        assertEquals(1, shadowOf(notifications()).size());
        drag(drag, 400, 0);
        deliverServiceIntents();
        assertFalse(panel().shown);
        assertFalse(p().isPlaying());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void job73_miniBarShowsAndPauses() {
        play();
        drag(host.activity.findViewById(R.id.llDragPlayer), 0, 600);
        app.player.PlayerOverlay mini = panel().minPanel;
        System.out.println("MINI " + p().chapterIndex + " " + p().player.getCurrentPosition() + " " + p().chapter.title);
        assertEquals("The Blind Owl", mini.mediaNameView.getText().toString());
        assertEquals("Chapter 1", mini.chapterNameView.getText().toString());
        touch(((View) mini.playIcon.getParent()));
        assertFalse(p().isPlaying());
    }

    @Test
    public void job74_audioPlayerShowsChaptersAndTime() {
        play();
        host.runFor(30);
        assertTrue(host.visibleTexts().contains("Chapter 4"));
        assertNotEquals(host.visibleTexts().toString(), "00:00", audio().elapsedView.getText().toString());
    }

    @Test
    public void job77_controlsPauseSeekAndSave() {
        play();
        touch(audio().playButton);
        assertFalse(p().isPlaying());
        touch(audio().nextButton);
        assertEquals(2500, p().player.getCurrentPosition());
        model.ChapterPosition last = AppState.getInstance().db.lastInfoDao().getByMediaId(1);
        assertEquals(0, last.chapterNum);
        assertEquals(2, last.sec);
        touch(audio().backButton);
        assertEquals(0, p().player.getCurrentPosition());
    }

    @Test
    public void job78_chapterEndMarksAndPlaysNext() {
        play();
        int first = p().chapter.id;
        host.runUntil(() -> p().chapterIndex == 1 && p().isPlaying(), 15000);
        assertEquals(100, AppState.getInstance().GI.chapterData.getProgress(first));
    }

    @Test
    public void job80_speedPicked() {
        play();
        touch(audio().speedView);
        System.out.println("SPEED " + host.visibleTexts());
        tap(host.activity.findViewById(R.id.tvSpeed4));
        host.runFor(30);
        System.out.println("SPEED " + p().speed + " " + audio().speedView.getText());
        assertEquals(p().speed, p().player.getPlaybackParameters().speed, 0.001);
        assertNotEquals(1f, p().speed, 0.001);
    }

    @Test
    public void job81_sleepAtChapterEnd() {
        play();
        touch(host.activity.findViewById(R.id.ivSleep));
        System.out.println("SLEEP " + host.visibleTexts());
        tap(host.activity.findViewById(R.id.rbEnd));
        host.runFor(30);
        System.out.println("SLEEP " + p().lastState + " " + host.visibleTexts());
        assertEquals(-2, p().lastState);
        host.runUntil(() -> !p().isPlaying(), 15000);
        assertEquals(0, p().chapterIndex);
    }

    @Test
    public void job82_83_bookmarkSavedAndSynced() {
        play();
        touch(audio().bookmarkButton);
        assertEquals(View.VISIBLE, audio().tickIcon.getVisibility());
        System.out.println("BM " + AppState.getInstance().db.bookmarkDao().getAll());
        drag(host.activity.findViewById(R.id.llDragPlayer), 0, 600);
        drag(host.activity.findViewById(R.id.llDragPlayer), 0, -600);
        assertTrue(panel().expanded);
        host.runUntil(() -> host.server.calls("bookmarks") > 0, 5000);
        System.out.println("BM " + host.server.state());
    }

    @Test
    public void job88_89_notificationAndButtons() {
        play();
        deliverServiceIntents();
        assertEquals(1, shadowOf(notifications()).size());
        command(new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction("toggle"));
        assertFalse(p().isPlaying());
        command(new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction("hide"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void job91_listeningSessionStored() {
        play();
        touch(audio().playButton);
        host.runFor(30);
        model.ReadSession s = AppState.getInstance().db.playTimeDao().getCompleted().get(0);
        assertTrue(s.stopTS >= s.startTS && s.startTS > 0);
    }
}
