/*
 * Drives the whole app inside one JVM test. The constructor starts the stub server and seeds the
 * device settings, and launch builds and shows MainActivity. The run methods advance Robolectric's
 * paused main looper in 100 ms slices, sleeping briefly in real time so Retrofit's worker threads
 * can answer and post back to it. Tests then read or tap views through visibleTexts, viewWithText
 * and the pages' own fields, and must call stop so the server's port is free for the next run.
 * TimedAudioTrack is a separate shadow that playing tests opt into.
 */
package ir.selsavio.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.RuntimeEnvironment;

import ir.selsavio.app.activities.MainActivity;
import stubs.api.StoreBillingHost;
import stubs.api.StubApiServer;

/**
 * The host's part of a run under Robolectric: starts the stub API server, launches MainActivity as the
 * launcher would, and runs the main looper (with the replies the network threads post to it) until the
 * app reaches a given state. Every class, layout and resource of the app comes from the app itself.
 */
public final class AppHost {

    static {
        // Retrofit picks its main-thread callback executor on Android's VM; say so, as a device would.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * One server per host; tests read its call counts per route and its state dump to check what
     * the app sent.
     */
    public final StubApiServer server;
    /**
     * Set by launch and replaced if launch runs again, as a restart test does; null before the
     * first launch.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public AppHost() {
        server = startServer();
        StoreBillingHost.register(RuntimeEnvironment.getApplication());
        // a device has an ANDROID_ID; Robolectric's settings start without one
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** The server's port is the app's setting; another run on this machine may hold it for a while. */
    private static StubApiServer startServer() {
        // Retries once a second for up to 600000 ms (ten minutes) while start throws
        // IllegalStateException; any other exception passes straight through.
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                return StubApiServer.start(null);
            } catch (IllegalStateException busy) {
                if (System.currentTimeMillis() > end)
                    throw busy;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait at once and rethrows the busy error, not the
                    // interrupt.
                    throw busy;
                }
            }
        }
    }

    /** Launches MainActivity and runs until the first screens (home, and a guest's welcome screen) show. */
    public MainActivity launch() {
        // setup runs the activity through create, start, resume and makes its window visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the shown window has the focus, as on a device
        controller.windowFocusChanged(true);
        activity = controller.get();
        // Home must be on the fragment stack and the current fragment's view must be shown; a
        // guest's welcome screen over home passes as well.
        runUntil(() -> activity.fragmentStack.stack.contains(activity.fragmentStack.home)
                && activity.currentFragment.view != null && activity.currentFragment.view.isShown(), 30000);
        return activity;
    }

    /** Runs the main looper, and lets time pass, until the condition holds. */
    public void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before each step, so one that already holds costs no looper
        // time; the timeout counts wall-clock time, not the looper's clock.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting; on " + (activity == null ? null : activity.currentFragment) + ", screen shows: " + visibleTexts());
            step();
        }
        // A final idle runs whatever the last step posted for the current time, so callers see a
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for a while (timers, replies). */
    public void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The bound is real time: each step moves the app's clock 100 ms but sleeps only 10 ms, so
        // runFor(300) gives the app up to about 3 s of its own clock.
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** 100 ms of the app's clock, and a moment of real time for the network threads. */
    private static void step() {
        // idleFor advances the paused main looper's clock and runs every task due in that span,
        // including replies the network threads posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the test thread still sees it; the step itself
            // carries on.
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        server.stop();
    }

    /** The texts of every shown TextView, in view order. */
    public List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        // Before launch there is no window, and the list stays empty.
        if (activity != null)
            collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE skips its whole subtree, so children of a hidden parent are
        // never read.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts that are blank after trimming are left out.
            if (t != null && t.toString().trim().length() > 0)
                out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), out);
        }
    }

    /** Finds the first shown view whose text equals the given text. */
    public View viewWithText(String text) {
        // Reads activity directly, so launch must have run first.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the whole text must be equal, not a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /** Runs until the shop shows the named media, scrolling its list down. */
    public void scrollShopTo(String title) {
        runUntil(() -> activity.currentFragment instanceof app.ui.ShopFragment, 10000);
        androidx.recyclerview.widget.RecyclerView shop = ((app.ui.ShopFragment) activity.currentFragment).shopRecycler;
        runUntil(() -> {
            if (viewWithText(title) != null)
                return true;
            // Each failed check scrolls the list 300 px, and the next step lets it bind new rows;
            // a title that never appears runs into the 20 s timeout.
            shop.scrollBy(0, 300);
            return false;
        }, 20000);
    }

    /** Draws the window into a PNG file. */
    public void screenshot(String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size when the window has not been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Logs in through the app's own screens: the welcome screen's sign-up button (or, elsewhere, the
     * settings tab's login row) → phone entry → password screen → login; runs until the app holds the member.
     */
    public void loginAs(String phone, String pass) {
        app.player.ServiceContainer screens = activity.getFragmentStack();
        // A guest at launch sits on the welcome screen, which has its own sign-up button.
        // Otherwise bar 4 of the bottom bar opens settings, and its logoutButton is tapped; either
        // path must then lead to the phone screen.
        if (activity.currentFragment instanceof app.ui.StartFragment) {
            activity.findViewById(ir.selsavio.app.R.id.sbSignUp).performClick();
        } else {
            activity.bottomBar.llBars.get(4).performClick();
            // logoutButton is null until the settings view is built, hence the wait for both the
            // screen and the button.
            runUntil(() -> activity.currentFragment == screens.settingsFragment && screens.settingsFragment.logoutButton != null, 10000);
            screens.settingsFragment.logoutButton.performClick();
        }
        runUntil(() -> activity.currentFragment instanceof app.ui.PhoneFragment && activity.currentFragment.view != null, 10000);
        app.ui.PhoneFragment phoneScreen = (app.ui.PhoneFragment) activity.currentFragment;
        phoneScreen.phoneInput.get().setText(phone);
        phoneScreen.enterButton.performClick();
        runUntil(() -> activity.currentFragment instanceof app.ui.LoginFragment && activity.currentFragment.view != null, 10000);
        app.ui.LoginFragment loginScreen = (app.ui.LoginFragment) activity.currentFragment;
        // 300 ms of real time lets the login screen's pending work run before the password is
        // typed.
        runFor(300);
        loginScreen.passInput.get().setText(pass);
        loginScreen.loginButton.performClick();
        // Login counts as done only when AppState holds this phone and the current screen is past
        // the login page.
        runUntil(() -> phone.equals(ir.selsavio.app.tools.commonData.AppState.getInstance().mobile)
                && !(activity.currentFragment instanceof app.ui.LoginFragment), 10000);
    }

    /**
     * Robolectric's AudioTrack counts every written frame as played at once, so a chapter would end as soon as it
     * loads. A test class that plays media names this shadow (@Config(shadows = AppHost.TimedAudioTrack.class)):
     * a playing track's head then moves with the clock over the frames written to it, as on a device (a slow writer
     * holds it back instead of letting it jump ahead), and pauses with the track.
     */
    @org.robolectric.annotation.Implements(android.media.AudioTrack.class)
    public static class TimedAudioTrack extends org.robolectric.shadows.ShadowAudioTrack {
        /**
         * The AudioTrack this shadow backs; read only for its sample rate.
         */
        @org.robolectric.annotation.RealObject
        android.media.AudioTrack track;
        /**
         * head is the frame count reported so far; countedAt is the uptime at the last count, or
         * -1 while the head is not moving.
         */
        long head, countedAt = -1;

        @Override
        @org.robolectric.annotation.Implementation
        protected void play() {
            super.play();
            // Only the first play after a pause sets the start time, so repeated play calls don't
            // reset the count.
            if (countedAt < 0)
                countedAt = android.os.SystemClock.uptimeMillis();
        }

        @org.robolectric.annotation.Implementation
        protected void pause() {
            // Counts the frames played up to the pause before stopping the clock, so the head
            // neither loses nor gains time across the pause.
            getPlaybackHeadPosition();
            countedAt = -1;
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected int getPlaybackHeadPosition() {
            if (countedAt >= 0) {
                long now = android.os.SystemClock.uptimeMillis();
                // Frames advance by elapsed ms × sample rate / 1000, capped by the base shadow's
                // head, which counts every written frame: at 44100 Hz, 200 ms adds 8820 frames,
                // but never more than have been written.
                head = Math.min(head + (now - countedAt) * track.getSampleRate() / 1000, super.getPlaybackHeadPosition());
                countedAt = now;
            }
            return (int) head;
        }
    }
}
