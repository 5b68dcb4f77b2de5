/*
 * Robolectric tests that drive the player from a real app launch. Each test builds an AppHost,
 * logs the member in, opens a media page from the shop and taps Play, then acts on the drag panel,
 * the audio or video panel, the service, the notification or the widget. It checks the
 * PlaybackState that PlayerService.player shares with the UI, the database held by AppState and
 * the fake server. The touch helpers send synthetic MotionEvents and then advance the host's
 * clock, because the app acts on the up event and on later posted work. Robolectric only records
 * started services, so the intents are handed to one PlayerService controller that is built on
 * first use.
 */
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

    /**
     * Set by play() or playVideo() at the start of each test; it stays null if a test fails
     * earlier, which stop() checks.
     */
    AppHost host;
    /**
     * Built on the first command and reused, so every later intent reaches the same PlayerService
     * instance and its onCreate runs once.
     */
    ServiceController<PlayerService> service;

    /**
     * The player and the database are statics that outlive this test instance, so they are
     * released here, or the next test would find them still held; each is null-checked because a
     * test may fail before play() sets it.
     */
    @After
    public void stop() {
        if (PlayerService.player != null)
            PlayerService.player.player.release();
        if (AppState.getInstance().db != null)
            AppState.getInstance().db.close();
        if (host != null)
            host.stop();
    }

    /**
     * Walks up from v to the nearest ancestor with a click listener, so a label found by its text
     * clicks the row or button that holds it.
     */
    static void tap(View v) {
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }

    /** A finger down and up on an Effect* view (their touch listener runs the action on up). */
    void touch(View v) {
        // Both events share the down time t, and the up comes 50 ms later, so the pair reads as a
        // short press at (5,5) inside the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The listener's action and anything it posts run only as the host's clock moves, so 30 ms
        // are advanced before the caller asserts.
        host.runFor(30);
    }

    /** A drag on the panel's layout from (0,0) by dx, dy. */
    void drag(View v, float dx, float dy) {
        // A single move straight to (dx, dy) between down and up; for example, (0, 600) is a
        // downward drag and (400, 0) a sideways swipe.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, dx, dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, dx, dy, 0));
        // Lets the panel's reaction to the release finish before the caller reads expanded or
        // shown.
        host.runFor(60);
    }

    /**
     * The static state the service and the panels share; it is null until something has played.
     */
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
        // A fresh host for each test, so no screen or fake-server state carries over from the
        // previous one.
        host = new AppHost();
        playFromShop("The Blind Owl");
    }

    /** Launches the app, logs the member in, scrolls the shop to the named media, opens its page and taps Play; runs until it plays. */
    void playFromShop(String title) {
        // Android creates the manifest's content providers at the process start (Picasso's gives it its context)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The 500 ms after launch let startup work finish before the login form is used.
        host.launch();
        host.runFor(500);
        // Logs in with the test member's credentials; the shop then lists what that member owns.
        host.loginAs("09120000001", "sara1234");
        host.scrollShopTo(title);
        tap(host.viewWithText(title));
        // Waits up to 10 s until the detail page is current and has drawn the title, then 500 ms
        // more so its buttons are in place.
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.MediaDetailFragment && host.viewWithText(title) != null, 10000);
        host.runFor(500);
        ((app.ui.MediaDetailFragment) host.activity.currentFragment).buyButton().performClick();
        // A position past 300 ms shows that audio is actually advancing, not just prepared; the
        // wait gives up after 15 s.
        host.runUntil(() -> p().isPlaying() && p().player.getCurrentPosition() > 300, 15000);
    }

    /** Android starts PlayerService for the intents the app (and the notification's buttons) send. */
    void deliverServiceIntents() {
        // Robolectric queues the services the app starts instead of running them; this drains the
        // queue in order, passing each intent to command().
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null)
            command(i);
    }

    /** Runs until the service shows its notification. */
    void notificationShown() {
        // The queue is drained inside the condition because the start intent may be sent during
        // the wait, and the notification appears only once the service has handled it; the wait
        // ends when exactly one notification is showing.
        host.runUntil(() -> {
            deliverServiceIntents();
            return shadowOf(notifications()).size() == 1;
        }, 5000);
    }

    void command(Intent i) {
        if (service == null)
            service = Robolectric.buildService(PlayerService.class, i).create();
        // Each intent runs as a new start command on the same service, followed by 20 ms for its
        // effects on the player and panels.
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
        // The notification is waited for first, so the count can be seen to drop from one to zero
        // after the dismissal.
        notificationShown();
        // A 600 px drag down collapses the panel; the 400 px sideways drag then dismisses it.
        drag(drag, 0, 600);
        assertFalse(panel().expanded);
        drag(drag, 400, 0);
        // The dismissal reaches the service as a started intent, so the queue is delivered before
        // the player and the notification are checked.
        deliverServiceIntents();
        assertFalse(panel().shown);
        assertFalse(p().isPlaying());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void job73_miniBarShowsAndPlays() {
        play();
        // The play button toggles, so this pauses; the collapse then shows the mini bar with the
        // media and chapter names.
        touch(audio().playButton);
        drag(host.activity.findViewById(R.id.llDragPlayer), 0, 600);
        app.player.PlayerOverlay mini = panel().minPanel;
        assertEquals("The Blind Owl", mini.mediaNameView.getText().toString());
        assertEquals("Chapter 1", mini.chapterNameView.getText().toString());
        // The touch goes to the icon's parent, and playback resumes from the paused state.
        touch(((View) mini.playIcon.getParent()));
        assertTrue(p().isPlaying());
    }

    @Test
    public void job74_audioPlayerShowsChaptersAndTime() {
        play();
        host.runFor(30);
        // "Chapter 4" among the visible texts shows that the chapter list lists at least four
        // rows; the full list is the failure message of the next assert.
        assertTrue(host.visibleTexts().contains("Chapter 4"));
        assertNotEquals(host.visibleTexts().toString(), "00:00", audio().elapsedView.getText().toString());
    }

    @Test
    public void job77_controlsPauseSeekAndSave() {
        play();
        // With playback paused, the step buttons move a fixed position that can be compared
        // exactly.
        touch(audio().playButton);
        assertFalse(p().isPlaying());
        touch(audio().nextButton);
        assertEquals(2500, p().player.getCurrentPosition());
        model.ChapterPosition last = AppState.getInstance().db.lastInfoDao().getByMediaId(1);
        assertEquals(0, last.chapterNum);
        // The saved position is in whole seconds: 2500 ms is stored as sec 2 of chapter index 0.
        assertEquals(2, last.sec);
        // The back button brings the position from 2500 ms to 0.
        touch(audio().backButton);
        assertEquals(0, p().player.getCurrentPosition());
        // each control shows an image beneath its hover image, which stays transparent until pressed
        for (android.view.ViewGroup control : new android.view.ViewGroup[] {audio().prevChapterButton, audio().backButton, audio().nextButton, audio().nextChapterButton}) {
            View image = control.getChildAt(0);
            // Each of the four controls must be laid out with a width, and its first child must be
            // an opaque image with a drawable.
            assertTrue(control.getWidth() > 0 && image.getAlpha() > 0 && ((android.widget.ImageView) image).getDrawable() != null);
        }
    }

    @Test
    public void job78_chapterEndMarksAndPlaysNext() {
        play();
        // Kept so the first chapter's progress can be read after playback has moved on.
        int first = p().chapter.id;
        // Chapter index 1 playing means the first chapter ran to its end and the next one started
        // by itself.
        host.runUntil(() -> p().chapterIndex == 1 && p().isPlaying(), 15000);
        assertEquals(100, AppState.getInstance().GI.chapterData.getProgress(first));
        // the rating page the first chapter's end opened is left; the last chapter rewinds and pauses
        host.activity.onBackPressed();
        host.runFor(60);
        // Two skips go from index 1 to 3, the last chapter, whose end rewinds to 0 and pauses
        // instead of moving on.
        touch(audio().nextChapterButton);
        touch(audio().nextChapterButton);
        host.runUntil(() -> p().chapterIndex == 3 && p().isPlaying(), 10000);
        host.runUntil(() -> !p().isPlaying(), 10000);
        assertEquals(0, p().player.getCurrentPosition());
    }

    @Test
    public void job80_speedPicked() {
        play();
        touch(audio().speedView);
        // The picker's option reads "1.5x", while the speed view shows "1.5 x", with a space.
        tap(host.viewWithText("1.5x"));
        host.runFor(30);
        assertEquals("1.5 x", audio().speedView.getText().toString());
        assertEquals(1.5f, p().player.getPlaybackParameters().speed, 0.001);
        // the next chapter gets a new player, at the same speed
        touch(audio().nextChapterButton);
        host.runUntil(() -> p().chapterIndex == 1 && p().isPlaying(), 10000);
        // The speed is read again on the next chapter's player, to show it was carried over.
        assertEquals(1.5f, p().player.getPlaybackParameters().speed, 0.001);
    }

    @Test
    public void job81_sleepAtChapterEnd() {
        play();
        touch(host.activity.findViewById(R.id.ivSleep));
        // This option stops playback at the current chapter's end rather than after a fixed time.
        tap(host.activity.findViewById(R.id.rbEnd));
        host.runFor(30);
        assertEquals(View.VISIBLE, audio().sleepTimerLayout.getVisibility());
        host.runUntil(() -> !p().isPlaying(), 15000);
        // Paused with the index still 0 shows that playback stopped at the first chapter's end and
        // did not go on to the next one.
        assertEquals(0, p().chapterIndex);
    }

    @Test
    public void job82_83_bookmarkSavedAndSynced() {
        play();
        touch(audio().playButton);
        touch(audio().bookmarkButton);
        assertEquals(View.VISIBLE, audio().tickIcon.getVisibility());
        // One bookmark is stored as new, meaning not yet sent to the server.
        assertEquals(1, AppState.getInstance().db.bookmarkDao().getNewBookmarks().size());
        drag(host.activity.findViewById(R.id.llDragPlayer), 0, 600);
        drag(host.activity.findViewById(R.id.llDragPlayer), 0, -600);
        assertTrue(panel().expanded);
        // After the collapse and re-expand, the test waits up to 5 s for the server's bookmarks
        // call.
        host.runUntil(() -> host.server.calls("bookmarks") > 0, 5000);
        assertTrue(host.server.state().contains("\"media\":1,\"chapter\":101"));
        // Once the server holds the bookmark for media 1, chapter 101, none are left marked new.
        assertEquals(0, AppState.getInstance().db.bookmarkDao().getNewBookmarks().size());
    }

    @Test
    public void job88_89_notificationAndButtons() {
        play();
        notificationShown();
        android.app.Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        // The notification's remote views are inflated into real views so their text can be read.
        View content = shown.contentView.apply(host.activity, null);
        assertEquals("The Blind Owl", ((android.widget.TextView) content.findViewById(R.id.tvMediaName)).getText().toString());
        // the notification's buttons send these intents to the service
        command(new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction("toggle"));
        assertFalse(p().isPlaying());
        command(new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction("next"));
        // The "next" action moves the paused position to 2500 ms, as the panel's next button does.
        assertEquals(2500, p().player.getCurrentPosition());
        host.runFor(300);
        command(new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction("hide"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void job91_listeningAndAppSessionsStored() {
        play();
        // the first chapter's session is closed at its end, before the next chapter's opens
        host.runUntil(() -> p().chapterIndex == 1 && p().isPlaying(), 15000);
        touch(audio().playButton);
        // The pause and the activity's pause close the second session and the app session.
        host.controller.pause();
        AppState app = AppState.getInstance();
        assertNull(app.db.playTimeDao().getIncomplete());
        // Two completed listening sessions, one per chapter played, and none left open.
        assertEquals(2, app.db.playTimeDao().getCompleted().size());
        model.ReadSession s = app.db.playTimeDao().getCompleted().get(0);
        assertTrue(s.stopTS >= s.startTS && s.startTS > 0);
        assertEquals(1, app.db.appTimeDao().getCompleted().size());
        assertNotNull(app.GI.analyticsData.getCommonPlayTime());
    }

    /** Pauses, opens the player's menu and taps its sub-button (0 drive, 1 bookmarks, 2 volume). */
    void menu(int sub) {
        // Pauses first only if playing, because the play button toggles and would otherwise start
        // playback.
        if (p().isPlaying())
            touch(audio().playButton);
        tap(audio().expandMenu.ivMenu);
        host.runFor(60);
        // The sub-buttons are indexed as in the comment above; an index past the array throws.
        touch(audio().expandMenu.ivSubs[sub]);
    }

    @Test
    public void job84_bookmarkListPlaysFromSecond() {
        play();
        touch(audio().playButton);
        touch(audio().nextButton);
        touch(audio().bookmarkButton);
        // The rewind to 0 comes after the bookmark, so a position near 2000 ms can only come from
        // the bookmark list; the check allows 300 ms either side, below the 2500 ms where the
        // bookmark was taken.
        touch(audio().backButton);
        menu(1);
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.BookmarkFragment2, 5000);
        host.runFor(60);
        tap(host.viewWithText("Chapter 1"));
        host.runFor(20);
        assertEquals(2000, p().player.getCurrentPosition(), 300);
        host.activity.onBackPressed();
        host.runFor(60);
        // Leaving the list brings back the player panel.
        assertTrue(panel().shown);
    }

    @Test
    public void job85_driveMode() {
        play();
        menu(0);
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.DriveFragment, 5000);
        host.runFor(60);
        assertTrue(host.activity.findViewById(R.id.llExit).getHeight() > 0);
        // menu(0) paused playback, so the toggle here resumes it.
        tap(host.activity.findViewById(R.id.rlToggle));
        host.runFor(30);
        assertTrue(p().isPlaying());
        tap(host.activity.findViewById(R.id.flBookmark));
        host.runFor(30);
        // A bookmark taken in drive mode lands in the same table as the panel's bookmarks.
        assertEquals(1, AppState.getInstance().db.bookmarkDao().getAll().size());
    }

    @Test
    public void job86_volumePanel() {
        play();
        menu(2);
        android.media.AudioManager am = (android.media.AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        int before = am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        assertEquals(View.VISIBLE, audio().volumeLayout.getVisibility());
        tap(host.activity.findViewById(R.id.ivVolUp));
        // One tap on the up button raises the music stream by exactly one step.
        assertEquals(before + 1, am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        // The volume panel then has to hide by itself within 3 s.
        host.runUntil(() -> audio().volumeLayout.getVisibility() != View.VISIBLE, 3000);
    }

    @Test
    public void job79_resumesAfterRestart() {
        play();
        touch(audio().playButton);
        touch(audio().nextButton);
        // the app goes away and is started again
        host.controller.pause().stop();
        p().player.release();
        host.launch();
        host.runUntil(() -> p().chapter != null && p().ready, 10000);
        assertEquals(0, p().chapterIndex);
        // The position was saved as 2 s at 2500 ms, so the restart restores 2000 ms in chapter
        // index 0.
        assertEquals(2000, p().player.getCurrentPosition());
        assertEquals("Chapter 1", panel().minPanel.chapterNameView.getText().toString());
    }

    @Test
    public void job87_chapterDownloadsAndPlaysOffline() {
        play();
        touch(audio().playButton);
        androidx.recyclerview.widget.RecyclerView list = audio().chapterList;
        // Row 1 is the second chapter; its download runs while playback is paused.
        tap(list.getChildAt(1).findViewById(R.id.ivDownload));
        // The arguments to isDownloaded pair with the file-name suffix checked below.
        host.runUntil(() -> p().urlResolver.isDownloaded(1, 1), 10000);
        host.runFor(100);
        tap(list.getChildAt(1));
        host.runUntil(() -> p().chapterIndex == 1 && p().isPlaying(), 10000);
        // The played URI ends in the downloaded file's name, not a remote address.
        assertTrue(p().player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("chapter.1-1"));
    }

    @Test
    public void job90_widgetShowsPlayback() {
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The widget exists before play(), so the updates sent while playing reach it.
        int id = shadowOf(widgets).createWidget(ir.selsavio.app.widgets.PlayerWidget.class, R.layout.view_widget_player);
        play();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("The Blind Owl", ((android.widget.TextView) widget.findViewById(R.id.tvMediaName)).getText().toString());
        assertEquals("Chapter 1", ((android.widget.TextView) widget.findViewById(R.id.tvChapterName)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.ivPause).getVisibility());
    }

    /** The start for a video: the member (who owns "Reading Hafez: a lecture") taps it in the shop's video row and plays it from its page. */
    void playVideo() {
        host = new AppHost();
        // Grants item 21 to the member, so the video shows up as owned in the shop.
        host.server.grant("09120000001", 21);
        playFromShop("Reading Hafez: a lecture");
    }

    @Test
    public void job75_videoPlayerNextAndAudioMode() {
        playVideo();
        assertEquals(PlayerDragPanel.PanelMode.Video, panel().mode);
        app.player.PlayerUi video = panel().videoPanel;
        assertTrue(host.visibleTexts().contains("Chapter 2"));
        // Audio mode keeps the video panel but sets its audioMode flag.
        tap(host.activity.findViewById(R.id.ivAudioMode));
        assertTrue(video.audioMode);
        tap(video.nextIcon);
        host.runUntil(() -> p().chapterIndex == 1 && p().isPlaying(), 10000);
        // paused, a chapter downloaded from the video panel starts on its own, still as a video
        tap(host.activity.findViewById(R.id.exo_pause));
        // Downloading chapter 0 while paused starts that chapter without a separate tap.
        tap(video.chapterList.getChildAt(0).findViewById(R.id.ivDownload));
        host.runUntil(() -> p().chapterIndex == 0 && p().isPlaying(), 10000);
        // Playback stays in the mode value the panel uses for video.
        assertEquals(3, p().mode);
    }

    @Test
    public void job76_fullScreenVideo() {
        playVideo();
        tap(host.activity.findViewById(R.id.ivFullscreen));
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.FullScreenVideoFragment, 5000);
        // a phone turns to landscape for it: the same activity stays, with the full screen and the video playing
        RuntimeEnvironment.setQualifiers("+land");
        host.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        host.runFor(60);
        assertSame(host.activity, host.controller.get());
        assertTrue(host.activity.currentFragment instanceof app.ui.FullScreenVideoFragment && p().isPlaying());
        View screen = host.activity.currentFragment.view;
        // the panel is hidden under the full screen, whose controls have a size to tap
        assertFalse(panel().shown);
        assertTrue(screen.findViewById(R.id.ivNext).getWidth() > 0);
        // the waits above may outlast the first 3.5 s chapter, which then goes on to the second by itself
        int next = p().chapterIndex + 1;
        tap(screen.findViewById(R.id.ivNext));
        host.runUntil(() -> p().chapterIndex == next && p().isPlaying(), 10000);
        // Back leaves full screen for the detail page, with the panel shown again.
        host.activity.onBackPressed();
        host.runUntil(() -> host.activity.currentFragment instanceof app.ui.MediaDetailFragment && panel().shown, 5000);
    }
}
