/*
 * Drives the app end to end under Robolectric through its settings tab and the screens it opens,
 * checking what reaches the in-process server, the shared AppState and the recorded analytics.
 * Each test builds a fresh AppHost, launches it, then either skips login with Later or logs in as
 * a member. Between taps it advances the main looper with runFor and runUntil, so queued work and
 * server replies land before the assertions. The helpers open a screen by clicking a row and
 * waiting until its fragment is shown, and they read started intents from the shadow application.
 * Every test stops its host in a finally block, and tests that change AppState.appMode restore it
 * there as well.
 */
package ir.selsavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.language.TextKey;
import app.ui.AboutFragment;
import app.ui.GoalFragment;
import app.ui.ReminderFragment;
import app.ui.SettingsFragment;
import app.ui.SupportFragment;
import app.ui.TicketFragment;
import app.userdata.LanguageData;
import app.userdata.ReminderData;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

/** Jobs 104–117 and 120 (JOBS.md): settings, profile and support, analytics, encrypted replies. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Assigned anew by each test or by openSettings; the finally blocks stop whichever host the
     * test created last.
     */
    private AppHost host;
    /**
     * One instance serves every test, and its events list only grows, so code that checks the
     * order of events records the list size first and reads only from that index on.
     */
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);

    /** From the start: "Later" on the welcome screen (or log in as Sara), then the settings tab. */
    private SettingsFragment openSettings(boolean member) {
        // Builds a fresh host on every call, so calling this twice in one test would leave the
        // first host running.
        host = new AppHost();
        host.launch();
        if (member)
            host.loginAs("09120000001", "sara1234");
        else
            host.activity.findViewById(R.id.tvLater).performClick();
        // Lets the welcome or login transition settle before the bottom bar is tapped.
        host.runFor(300);
        host.activity.findViewById(R.id.llBar5).performClick();
        host.runUntil(() -> host.activity.currentFragment instanceof SettingsFragment, 10000);
        SettingsFragment settings = (SettingsFragment) host.activity.currentFragment;
        // Only the member path waits for the first statistic to be filled in, so callers read the
        // member's fields only after the settings reply has been applied; guests return as soon as
        // the fragment is current.
        if (member)
            host.runUntil(() -> settings.stat1View.getText().length() > 0, 10000);
        return settings;
    }

    private void open(View row, Class<?> screen) {
        row.performClick();
        // Requires both the right fragment class and a root view that is actually shown, not just
        // created; it gives up after 10 s, then runs 500 ms more so the screen's own loading
        // finishes.
        host.runUntil(() -> screen.isInstance(host.activity.currentFragment) && host.activity.currentFragment.view != null
                && host.activity.currentFragment.view.isShown(), 10000);
        host.runFor(500);
    }

    private Intent nextStarted() {
        // Pops the oldest intent the shadow application recorded, so each call consumes exactly
        // one launch, and a missing launch fails the test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private String nextBrowserUrl() {
        Intent intent = nextStarted();
        // A chooser or any other action fails here; only ACTION_VIEW intents yield their data URI.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private FirebaseAnalytics.Event lastEvent(String name) {
        // Scans backwards so the most recent event with that name wins; returns null when none
        // matches, and callers that read params from it then fail.
        for (int i = firebase.events.size() - 1; i >= 0; i--)
            if (firebase.events.get(i).name.equals(name))
                return firebase.events.get(i);
        return null;
    }

    /**
     * Used for the social link icons, which the tests drive through dispatched touch events
     * instead of performClick.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, so the view sees one gesture; the up comes 50 ms later at
        // the same point (1,1), inside the view's bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    // 104: the app's completed sessions go with the settings request; the member's row, statistics and credit show.
    @Test
    public void settingsTabSendsSessionsAndShowsTheMember() throws Exception {
        try {
            host = new AppHost();
            host.launch();
            host.loginAs("09120000001", "sara1234");
            host.runFor(1500);
            // Pausing and stopping ends the session that began at launch; restarting starts a new
            // one, so the settings request that follows carries a completed session.
            host.controller.pause().stop();
            host.controller.restart().start().resume();
            host.activity.findViewById(R.id.llBar5).performClick();
            host.runUntil(() -> host.activity.currentFragment instanceof SettingsFragment, 10000);
            SettingsFragment settings = (SettingsFragment) host.activity.currentFragment;
            host.runUntil(() -> settings.stat1View.getText().length() > 0, 10000);
            assertEquals("Sara Ahmadi", settings.userButton.getText());
            // Checks the credit and listening-time statistics by their exact localized, formatted
            // text, so any change to number or currency formatting breaks these assertions.
            assertEquals("۱۰۰,۰۰۰ تومان", settings.stat4View.getText().toString());
            assertEquals("۰:۰۰", settings.stat1View.getText().toString());
            // the app session from the launch to the pause went to the server
            assertTrue(new JSONObject(host.server.state()).getJSONArray("users").getJSONObject(0).getLong("appSec") > 0);
        } finally {
            host.stop();
        }
    }

    // 105
    @Test
    public void referralCodeInfoThenShare() {
        try {
            SettingsFragment settings = openSettings(true);
            // Matches only the suffix so the localized label before the colon does not matter.
            assertTrue(settings.refCodeView.getText().toString().endsWith(": R7013"));
            host.activity.findViewById(R.id.ivRefInfo).performClick();
            host.runFor(500);
            // The dialog text is looked up in the current language table, so the check holds in
            // any language.
            assertNotNull(host.viewWithText(AppState.getInstance().lang.get(TextKey.infoRefCode)));
            host.activity.findViewById(R.id.tvPositive).performClick();
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent, whose text must hold the code and end with
            // the store link.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.contains("R7013") && text.endsWith("https://play.google.com/store/apps/details?id=ir.selsavio.app"));
            // The share is logged with the member's id, and the NPS user property is set as a
            // string.
            assertEquals(1, lastEvent("referralShare").params.getInt("userId"));
            assertEquals("10", firebase.userProperties.get("NPS"));
        } finally {
            host.stop();
        }
    }

    // 106
    @Test
    public void languageAndCurrencyReloadTheTexts() {
        try {
            SettingsFragment settings = openSettings(false);
            // Takes call counts as a baseline, so the later checks look for an increase rather
            // than absolute numbers.
            int labels = host.server.calls("translator/label"), init = host.server.calls("v2/initial-data");
            settings.languageButton.performClick();
            host.runFor(500);
            host.activity.findViewById(R.id.llEnglish).performClick();
            host.activity.findViewById(R.id.llDollar).performClick();
            host.activity.findViewById(R.id.sbSave).performClick();
            // Saving starts a new initial-data fetch; waiting for its count to rise, then 500 ms
            // more, gives the label reload time to finish.
            host.runUntil(() -> host.server.calls("v2/initial-data") > init, 10000);
            host.runFor(500);
            assertTrue(host.server.calls("translator/label") > labels);
            assertEquals(LanguageData.Currency.Dollar, AppState.getInstance().GI.languageData.getCurrency());
            // An English label on screen shows the texts were reloaded in the new language.
            assertNotNull(host.viewWithText("Settings"));
        } finally {
            host.stop();
        }
    }

    // 107 (reminder and goal rows show in the Myket build)
    @Test
    public void remindersAreSaved() {
        // Set before openSettings so the settings screen is built with the reminder and goal rows;
        // AppState is a singleton that outlives the test, hence the reset in finally.
        AppState.getInstance().appMode = AppState.AppMode.Myket;
        try {
            SettingsFragment settings = openSettings(true);
            open(settings.reminderButton, ReminderFragment.class);
            ReminderFragment reminder = (ReminderFragment) host.activity.currentFragment;
            // Turning the switch on is what reveals the first time panel; the pickers are set
            // directly rather than scrolled.
            reminder.reminderSwitch.performClick();
            assertEquals(View.VISIBLE, reminder.panel1.getVisibility());
            reminder.hourPicker1.setValue(9);
            reminder.minutePicker1.setValue(30);
            reminder.modePicker1.setValue(1);
            reminder.doneButton.performClick();
            host.runFor(500);
            ReminderData saved = AppState.getInstance().GI.reminderData;
            // Quotes stay off because only the reminder switch was toggled; Done saves and returns
            // to settings.
            assertTrue(saved.getReminder() && !saved.getQuotes());
            assertEquals(9, saved.getHour1());
            assertEquals(30, saved.getMinute1());
            assertEquals(1, saved.getMode1());
            assertTrue(host.activity.currentFragment instanceof SettingsFragment);
        } finally {
            AppState.getInstance().appMode = AppState.AppMode.Website;
            host.stop();
        }
    }

    // 108
    @Test
    public void readingGoalIsSavedAndShownInTheLibrary() {
        AppState.getInstance().appMode = AppState.AppMode.Myket;
        try {
            SettingsFragment settings = openSettings(true);
            open(settings.goalButton, GoalFragment.class);
            // This goal option stores 3600 seconds, and the library shows it in minutes: 3600 / 60
            // = 60, hence the "(60 " match below.
            host.activity.findViewById(R.id.llGoal3).performClick();
            host.activity.findViewById(R.id.sbSave).performClick();
            host.runFor(500);
            assertEquals(3600, AppState.getInstance().GI.goalData.getTotalTime());
            host.activity.findViewById(R.id.llBar4).performClick();
            // tvGoal does not exist until the library screen is built, so the wait checks for null
            // before isShown.
            host.runUntil(() -> host.activity.findViewById(R.id.tvGoal) != null && host.activity.findViewById(R.id.tvGoal).isShown(), 10000);
            assertTrue(((TextView) host.activity.findViewById(R.id.tvGoal)).getText().toString().contains("(60 "));
        } finally {
            AppState.getInstance().appMode = AppState.AppMode.Website;
            host.stop();
        }
    }

    // 109, 110
    @Test
    public void supportQuestionsAndTicket() throws Exception {
        try {
            SettingsFragment settings = openSettings(true);
            open(settings.supportButton, SupportFragment.class);
            assertNotNull(host.viewWithText("How do I buy a book?"));
            View question = host.viewWithText("Can I listen offline?");
            ((View) question.getParent()).performClick();
            host.runFor(300);
            assertNotNull(host.viewWithText("Yes. Download the chapters in the player and they play without a network."));
            open(host.activity.findViewById(R.id.sbButton), TicketFragment.class);
            TicketFragment ticket = (TicketFragment) host.activity.currentFragment;
            ((View) host.viewWithText("Payments").getParent()).performClick();
            // The first send has empty content, so the error text shows and the screen stays; the
            // second send, after text is entered, submits and returns to SupportFragment.
            ticket.sendButton.performClick();
            assertTrue(ticket.errorText.isShown());
            ticket.contentInput.setText("The chapter list does not load.");
            ticket.sendButton.performClick();
            host.runUntil(() -> host.activity.currentFragment instanceof SupportFragment, 10000);
            assertNotNull(host.viewWithText(AppState.getInstance().lang.get(TextKey.ticketSentMsg)));
            // Reads the first stored ticket from the server's JSON state, which holds only this
            // test's ticket.
            JSONObject sent = new JSONObject(host.server.state()).getJSONArray("tickets").getJSONObject(0);
            assertEquals("The chapter list does not load.", sent.getString("message"));
            assertEquals(2, sent.getInt("category"));
            assertEquals(2, lastEvent("ticket").params.getInt("subjectId"));
        } finally {
            host.stop();
        }
    }

    // 111
    @Test
    public void aboutShowsTheServerText() {
        try {
            SettingsFragment settings = openSettings(false);
            open(settings.aboutButton, AboutFragment.class);
            // Gives the about text reply a second to arrive before it is read.
            host.runFor(1000);
            AboutFragment about = (AboutFragment) host.activity.currentFragment;
            assertTrue(about.aboutText.getText().toString().startsWith("Selsavio is an audio-book, e-book and video store."));
            about.termsView.performClick();
            assertEquals("https://app.example/terms/", nextBrowserUrl());
        } finally {
            host.stop();
        }
    }

    // 112
    @Test
    public void linksOutOpenTheBrowser() {
        try {
            SettingsFragment settings = openSettings(false);
            // Each link consumes exactly one started intent, checked in the order tapped.
            settings.privacyButton.performClick();
            assertEquals("https://app.example/privacy-policy/", nextBrowserUrl());
            touch(host.activity.findViewById(R.id.ivLinkInstagram));
            assertEquals("https://instagram.com/sample_studio", nextBrowserUrl());
            touch(host.activity.findViewById(R.id.ivLinkTwitter));
            assertEquals("https://twitter.com/example_app", nextBrowserUrl());
            touch(host.activity.findViewById(R.id.ivLinkTelegram));
            assertEquals("https://t.me/sample_studio", nextBrowserUrl());
        } finally {
            host.stop();
        }
    }

    // 113
    @Test
    public void rateTheAppOpensTheStoreOrAsksToInstallIt() {
        try {
            SettingsFragment settings = openSettings(false);
            settings.ratingButton.performClick();
            assertEquals("market://details?id=ir.selsavio.app", nextBrowserUrl());
            // With activity checking on, the shadow starts only intents that resolve to an
            // installed activity; the market link no longer resolves, so the second tap shows the
            // install prompt instead.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            settings.ratingButton.performClick();
            host.runFor(500);
            assertNotNull(host.viewWithText(AppState.getInstance().lang.get(TextKey.installPlayStore)));
        } finally {
            host.stop();
        }
    }

    // 114
    @Test
    public void basketSwitchTurnsTheBasketOffAndOn() {
        try {
            SettingsFragment settings = openSettings(true);
            // The switch starts on for the member; each tap on the frame flips both the switch and
            // the stored basket flag, checked without running the looper, so the toggle takes
            // effect at once.
            assertTrue(settings.basketSwitch.getChecked());
            host.activity.findViewById(R.id.flBasket).performClick();
            assertTrue(!settings.basketSwitch.getChecked() && !AppState.getInstance().GI.basketData.getEnabled());
            host.activity.findViewById(R.id.flBasket).performClick();
            assertTrue(settings.basketSwitch.getChecked() && AppState.getInstance().GI.basketData.getEnabled());
        } finally {
            host.stop();
        }
    }

    // 117
    @Test
    public void analyticsRecordsTheStartAndAShopTap() {
        try {
            // Taken before launching, so events from earlier tests in the shared recorder are
            // skipped.
            int from = firebase.events.size();
            host = new AppHost();
            host.launch();
            host.activity.findViewById(R.id.tvLater).performClick();
            host.runFor(500);
            View title = host.viewWithText("The Blind Owl");
            // Climbs from the title text to the nearest ancestor with a click listener, which is
            // the shop item that opens the media screen.
            while (!title.hasOnClickListeners())
                title = (View) title.getParent();
            title.performClick();
            // Also requires the mediaView event to sit at or after from, since lastEvent alone
            // could find one from an earlier test.
            host.runUntil(() -> lastEvent("mediaView") != null && firebase.events.indexOf(lastEvent("mediaView")) >= from, 10000);
            StringBuilder names = new StringBuilder();
            for (FirebaseAnalytics.Event e : firebase.events.subList(from, firebase.events.size()))
                names.append(e.name).append(' ');
            // The exact string pins the order launch, shop tap, media view; any extra event logged
            // in between fails it.
            assertEquals("appStart shopTap mediaView ", names.toString());
            assertEquals("New audiobooks", lastEvent("shopTap").params.getString("title"));
            assertEquals(1, lastEvent("mediaView").params.getInt("mediaId"));
            assertEquals("Shop", lastEvent("mediaView").params.getString("channel"));
            // Only the presence of these user property keys is checked, not their values.
            assertTrue(firebase.userProperties.keySet().containsAll(java.util.Arrays.asList("NPS", "purchaser", "commonAppTime", "commonPlayTime")));
        } finally {
            host.stop();
        }
    }

    // 120: the token/new reply is read with the app's key, the later replies with md5(key + token)
    @Test
    public void repliesAreDecryptedBeforeTheScreensUseThem() {
        try {
            host = new AppHost();
            host.launch();
            host.activity.findViewById(R.id.tvLater).performClick();
            host.runFor(500);
            // Checks only the token's shape: exactly 32 lowercase hex characters, the form of an
            // MD5 hex digest.
            assertTrue(AppState.getInstance().token.matches("[0-9a-f]{32}"));
            // labels and init data were asked for with that token: their replies came under md5(key + token)
            assertNotNull(host.viewWithText("فروشگاه"));
            // A localized label and a catalog title on screen show that both replies were
            // decrypted and parsed before the screens used them.
            assertNotNull(host.viewWithText("The Blind Owl"));
        } finally {
            host.stop();
        }
    }
}
