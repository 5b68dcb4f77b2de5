/*
 * Runs the start and account flows under Robolectric: launch and splash, the guest welcome route,
 * bottom tabs and back, exit and retry dialogs, phone entry, code validation, sign-up, password
 * reset, profile edit, logout, login gates and the start-time uploads of push token and install
 * referrer. A fresh AppHost is made before each test and stopped after it. launch stores the
 * returned activity in act; a test that launches twice keeps the host and its stub server, so
 * stored login and purchase state reach the second start. Steps are real clicks and setText calls,
 * followed by waits on act.currentFragment or on the stub server's counters of calls and sent
 * codes.
 */
package ir.selsavio.app.jobs;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.*;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;

/** Jobs 1–23 (start and navigation, account and sign-in), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountJobsTest {
    /**
     * Created in start before every test, so stop always has a host to stop.
     */
    private AppHost host;
    private MainActivity act;

    @Before
    public void start() {
        host = new AppHost();
    }

    private void launch() {
        // Each call replaces act; tests that launch twice read the new activity afterwards.
        act = host.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    private BaseFragment current() {
        return act.currentFragment;
    }

    /** Job 16: log in with a password from the welcome screen's sign-up button. */
    @Test
    public void logInWithPassword() {
        launch();
        // Counted before login, so the last check shows that logging in loads the init data again.
        int initCalls = host.server.calls("v2/initial-data");
        host.loginAs("09120000001", "sara1234");
        AppState st = AppState.getInstance();
        assertEquals("09120000001", st.mobile);
        assertNotNull(st.GI.user.name);
        // assertSame: the current fragment must be the very home instance the stack holds.
        assertSame(act.fragmentStack.home, current());
        assertTrue(host.server.calls("v2/initial-data") > initCalls);
    }

    /** From the welcome screen's sign-up button to the phone entry, then the phone typed and sent. */
    private PhoneFragment enterPhone(String phone) {
        launch();
        act.findViewById(R.id.sbSignUp).performClick();
        // Waits for phone entry to become current before reading its fields.
        host.runUntil(() -> current() instanceof PhoneFragment, 10000);
        PhoneFragment p = (PhoneFragment) current();
        // The number is typed and sent; each caller decides which outcome to wait for.
        p.phoneInput.get().setText(phone);
        p.enterButton.performClick();
        return p;
    }

    private ValidationFragment codeScreen() {
        // Waits for both the code screen and its view, since callers touch its inputs straight
        // away.
        host.runUntil(() -> current() instanceof ValidationFragment && current().view != null, 10000);
        return (ValidationFragment) current();
    }

    /** Job 10: a new number gets the code screen, a member's the password screen; a short one the error text. */
    @Test
    public void phoneEntryRoutesByServerCode() {
        // A number with spaces and too few digits: the screen stays current and shows its error
        // text.
        PhoneFragment p = enterPhone("0912 000 01");
        host.runFor(300);
        assertSame(p, current());
        assertTrue(p.errorText.isShown());
        p.phoneInput.get().setText("09120000001");
        p.enterButton.performClick();
        // A member's number goes to the password screen; back returns to phone entry for the next
        // number.
        host.runUntil(() -> current() instanceof LoginFragment, 10000);
        act.onBackPressed();
        host.runUntil(() -> current() instanceof PhoneFragment, 10000);
        ((PhoneFragment) current()).phoneInput.get().setText("09129999999");
        ((PhoneFragment) current()).enterButton.performClick();
        codeScreen();
        // A new number gets the code screen, and the stub server must have a code recorded for it.
        assertNotNull(host.server.lastCode("09129999999"));
    }

    /** Jobs 12, 15: code from the SMS → sign-up form → account created and logged in; a wrong code shows the server's text. */
    @Test
    public void signUpWithVerifiedPhone() {
        enterPhone("09129999999");
        ValidationFragment v = codeScreen();
        // Picks a code sure to differ from the real one: 11111 if the server's code is 00000, else
        // 00000.
        v.codeInput.setText("00000".equals(host.server.lastCode("09129999999")) ? "11111" : "00000");
        host.runFor(1000);
        assertSame(v, current());
        assertTrue(v.errorView.isShown());
        assertEquals("The code is not right", v.errorView.getText().toString());
        // After the error the code input is scrolled back to its start.
        assertEquals(0, v.codeInput.getScrollX());
        // Cleared first so the field holds only the right code once it is set.
        v.codeInput.setText("");
        v.codeInput.setText(host.server.lastCode("09129999999"));
        host.runUntil(() -> current() instanceof SignupFragment && current().view != null, 10000);
        SignupFragment f = (SignupFragment) current();
        f.nameInput.get().setText("Nima");
        f.passwordInput.get().setText("nima1234");
        // The password field masks its text.
        assertTrue(f.passwordInput.get().getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        f.emailInput.get().setText("nima@example.com");
        f.submitButton.performClick();
        // Sign-up is complete once the stored mobile equals the new number.
        host.runUntil(() -> "09129999999".equals(AppState.getInstance().mobile), 10000);
        assertEquals("Nima", AppState.getInstance().GI.user.name);
        assertSame(act.fragmentStack.home, current());
        assertTrue(act.bottomBar.isShown());
    }

    /** Jobs 11, 13, 17: forgot password → code (resent after the cooldown) → new password → logged in with it. */
    @Test
    public void forgotPasswordSetsANewOne() {
        enterPhone("09120000002");
        host.runUntil(() -> current() instanceof LoginFragment && current().view != null, 10000);
        host.runFor(300);
        ((LoginFragment) current()).forgetText.performClick();
        host.runUntil(() -> current() instanceof PhoneFragment && current().view != null, 10000);
        PhoneFragment p = (PhoneFragment) current();
        // The reopened phone screen carries the resetPass mode, and enter is pressed without
        // typing a number.
        assertEquals("resetPass", p.mode);
        p.enterButton.performClick();
        ValidationFragment v = codeScreen();
        // One code sent so far; pressing resend during the cooldown must leave the count at 1.
        assertEquals(1, host.server.codesSent("09120000002"));
        v.resendButton.performClick();
        host.runFor(500);
        assertEquals(1, host.server.codesSent("09120000002"));
        // Allows up to 40 s for the cooldown to end and the resend button to show; the second
        // press sends code 2 and hides the button again.
        host.runUntil(() -> v.resendButton.isShown(), 40000);
        v.resendButton.performClick();
        host.runUntil(() -> host.server.codesSent("09120000002") == 2, 10000);
        assertFalse(v.resendButton.isShown());
        // The right code leads back to the password screen for the new password.
        v.codeInput.setText(host.server.lastCode("09120000002"));
        host.runUntil(() -> current() instanceof LoginFragment && current().view != null, 10000);
        host.runFor(300);
        LoginFragment l = (LoginFragment) current();
        l.passInput.get().setText("new12");
        l.loginButton.performClick();
        host.runFor(300);
        // getVisibility 0 is View.VISIBLE: the short password leaves the error text showing.
        assertEquals(0, l.errorText.getVisibility());
        l.passInput.get().setText("reza5678");
        l.loginButton.performClick();
        host.runUntil(() -> "09120000002".equals(AppState.getInstance().mobile), 10000);
        // The stub server's stored state must now contain the new password.
        assertTrue(host.server.state().contains("reza5678"));
    }

    /** Jobs 1, 2: launch installs the crash handler and the DB, splash loads token, labels and init data, stores the SIM country and clears stale files. */
    @Test
    public void launchAndSplashBootstrap() throws Exception {
        // A file placed in the external files dir before launch; the start must delete it.
        java.io.File stale = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "stale.tmp");
        assertTrue(stale.createNewFile());
        // The SIM country is set in upper case; the app is expected to store it in lower case.
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("IR");
        launch();
        // Launch replaces the default uncaught exception handler with CrashHandler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof app.crash.CrashHandler);
        assertTrue(act.fragmentStack.stack.get(0) instanceof SplashFragment);
        AppState st = AppState.getInstance();
        assertNotNull(st.db.mediaDao());
        assertNotNull(act.playerState);
        // "missing" is the unset value of token and mobile, also checked by the logout test.
        assertNotEquals("missing", st.token);
        assertEquals("ir", st.GI.countryISO);
        assertFalse(stale.exists());
        // Exactly one token request on a first start, while labels and init data may be fetched
        // more than once.
        assertEquals(1, host.server.calls("auth/token/new"));
        assertTrue(host.server.calls("translator/label") >= 1);
        assertTrue(host.server.calls("v2/initial-data") >= 1);
    }

    /** Jobs 3, 4, 9: a guest gets home with the welcome screen over it (bar hidden); "later" shows the shop with the server's Persian labels, right to left. */
    @Test
    public void guestRouteWelcomeAndLabels() {
        launch();
        assertTrue(current() instanceof StartFragment);
        assertTrue(act.fragmentStack.stack.contains(act.fragmentStack.home));
        // A negative bottom margin keeps the bottom bar off screen under the welcome screen; after
        // "later" it returns to 0.
        assertTrue(((android.widget.LinearLayout.LayoutParams) act.bottomBar.getLayoutParams()).bottomMargin < 0);
        // A height above 0 shows the welcome screen was laid out, not only added.
        assertTrue(act.findViewById(R.id.tvLater).getHeight() > 0);
        act.findViewById(R.id.tvLater).performClick();
        host.runUntil(() -> current() == act.fragmentStack.home, 10000);
        assertEquals(0, ((android.widget.LinearLayout.LayoutParams) act.bottomBar.getLayoutParams()).bottomMargin);
        // Tab 0's text comes from the server's label data, and the main frame is laid out right to
        // left.
        assertEquals("فروشگاه", act.bottomBar.tvBar.get(0).getText().toString());
        assertEquals(android.view.View.LAYOUT_DIRECTION_RTL, act.flMain.getLayoutDirection());
        assertNotNull(AppState.getInstance().GI.languageData.getData());
    }

    /**
     * Launch plus the guest route past the welcome screen, for tests that begin on home.
     */
    private void toShop() {
        launch();
        act.findViewById(R.id.tvLater).performClick();
        host.runUntil(() -> current() == act.fragmentStack.home, 10000);
    }

    /** Jobs 5, 6: the tabs open search, library and settings (orders and basket hidden); back returns to the screen before. */
    @Test
    public void bottomTabsAndBack() {
        toShop();
        // Indexes 2 and 5 are the hidden tabs; the basket count is hidden as well.
        assertEquals(android.view.View.GONE, act.bottomBar.llBars.get(2).getVisibility());
        assertEquals(android.view.View.GONE, act.bottomBar.llBars.get(5).getVisibility());
        assertFalse(act.bottomBar.tvBasketNum.isShown());
        act.bottomBar.llBars.get(1).performClick();
        host.runUntil(() -> current() == act.fragmentStack.searchFragment, 5000);
        act.bottomBar.llBars.get(3).performClick();
        host.runUntil(() -> current() == act.fragmentStack.libraryFragment, 5000);
        act.bottomBar.llBars.get(4).performClick();
        host.runUntil(() -> current() == act.fragmentStack.settingsFragment, 5000);
        host.runFor(500);
        // selectedTab follows the last tab pressed, 4; back then goes to the library, the screen
        // before, not home.
        assertEquals(4, act.bottomBar.selectedTab);
        act.onBackPressed();
        host.runUntil(() -> current() == act.fragmentStack.libraryFragment, 5000);
    }

    /** Job 7: back on home asks to exit; "no" stays, "yes" finishes the activity. */
    @Test
    public void exitConfirmation() {
        toShop();
        // Back on home opens a confirm dialog instead of leaving; sbCancel keeps the activity,
        // sbOk finishes it.
        act.onBackPressed();
        host.runFor(300);
        act.findViewById(R.id.sbCancel).performClick();
        host.runFor(500);
        assertFalse(act.isFinishing());
        act.onBackPressed();
        host.runFor(300);
        act.findViewById(R.id.sbOk).performClick();
        host.runUntil(() -> act.isFinishing(), 5000);
    }

    /** Job 8: a failed request brings the retry popup after a second; retry reruns the screen's refresh. */
    @Test
    public void retryAfterNetworkFailure() {
        launch();
        host.loginAs("09120000001", "sara1234");
        // With the stub server stopped, the settings tab's request fails and the retry popup must
        // show within 5 s.
        host.server.stop();
        act.bottomBar.llBars.get(4).performClick();
        host.runUntil(() -> act.findViewById(R.id.sbRetry) != null && act.findViewById(R.id.sbRetry).isShown(), 5000);
        // A new stub server counts the retried settings call; finally stops it even if the wait
        // fails.
        stubs.api.StubApiServer again = stubs.api.StubApiServer.start(null);
        try {
            act.findViewById(R.id.sbRetry).performClick();
            host.runUntil(() -> again.calls("settings") == 1, 10000);
        } finally {
            again.stop();
        }
    }

    /** Job 14: the SMS Retriever's broadcast fills the code on the code screen and shows the auto-validate note. */
    @Test
    public void smsCodeAutoFill() {
        enterPhone("09129999998");
        ValidationFragment v = codeScreen();
        String code = host.server.lastCode("09129999998");
        // A broadcast shaped like the SMS Retriever's: a status and a message whose first line
        // holds the code.
        android.content.Intent sms = new android.content.Intent(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION);
        // Status code 0 is success among Play services' common status codes.
        sms.putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS, new com.google.android.gms.common.api.Status(0));
        sms.putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Selsavio code: " + code + "\nFA+9qCX9VSu");
        act.sendBroadcast(sms);
        host.runFor(300);
        // The code is filled into the input and the auto-validate note shows; the valid code then
        // moves on to sign-up with no click.
        assertEquals(code, v.codeInput.getText().toString());
        assertTrue(host.visibleTexts().contains(AppState.getInstance().lang.get(app.language.TextKey.autoValidateMsg)));
        host.runUntil(() -> current() instanceof SignupFragment, 10000);
    }

    /** Jobs 18, 12 (editPhone): the profile's name and a new phone are saved; the phone after its SMS code. */
    @Test
    public void editProfileAndPhone() {
        launch();
        host.loginAs("09120000003", "mina1234");
        act.bottomBar.llBars.get(4).performClick();
        host.runUntil(() -> current() == act.fragmentStack.settingsFragment, 5000);
        // userButton opens the profile edit screen.
        act.fragmentStack.settingsFragment.userButton.performClick();
        host.runUntil(() -> current() instanceof EditProfileFragment && current().view != null, 5000);
        host.runFor(300);
        EditProfileFragment e = (EditProfileFragment) current();
        e.tiName.get().setText("Mina K");
        e.tiPhone.get().setText("09127777777");
        // Changing the phone goes through the code screen in editPhone mode before anything is
        // saved.
        e.submitButton.performClick();
        ValidationFragment v = codeScreen();
        assertEquals("editPhone", v.mode);
        v.codeInput.setText(host.server.lastCode("09127777777"));
        // After the code, the edit screen returns; both the new name and phone must be in the
        // server state.
        host.runUntil(() -> current() instanceof EditProfileFragment, 10000);
        assertEquals("Mina K", AppState.getInstance().GI.user.name);
        assertTrue(host.server.state().contains("09127777777"));
        assertTrue(host.server.state().contains("Mina K"));
    }

    /** Job 19: logout empties the local tables and the user, and reloads init data. */
    @Test
    public void logOut() {
        launch();
        host.loginAs("09120000001", "sara1234");
        AppState st = AppState.getInstance();
        act.bottomBar.llBars.get(4).performClick();
        host.runUntil(() -> current() == act.fragmentStack.settingsFragment, 5000);
        int initCalls = host.server.calls("v2/initial-data");
        // An incomplete app-time row exists before logout; none may remain after it.
        assertNotNull(st.db.appTimeDao().getIncomplete());
        act.fragmentStack.settingsFragment.logoutButton.performClick();
        host.runFor(300);
        host.viewWithText(st.lang.get(app.language.TextKey.yes)).performClick();
        // Logout is done when mobile goes back to "missing"; the init-data reload that follows is
        // awaited too.
        host.runUntil(() -> "missing".equals(st.mobile), 10000);
        host.runUntil(() -> host.server.calls("v2/initial-data") > initCalls, 10000);
        assertNull(st.GI.user);
        assertEquals(1, host.server.calls("auth/logout"));
        assertNull(st.db.appTimeDao().getIncomplete());
        // The button now reads the login text.
        assertEquals(st.lang.get(app.language.TextKey.login), act.fragmentStack.settingsFragment.logoutButton.getText());
    }

    /** The shown view with the id (popups of several screens may carry the same ids). */
    private android.view.View shown(int id) {
        // Breadth-first walk from the decor view, returning the first shown view with the id, or
        // null; findViewById could return a hidden popup's view with the same id.
        java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
        q.add(act.getWindow().getDecorView());
        while (!q.isEmpty()) {
            android.view.View v = q.poll();
            if (v.getId() == id && v.isShown())
                return v;
            if (v instanceof android.view.ViewGroup)
                for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++)
                    q.add(((android.view.ViewGroup) v).getChildAt(k));
        }
        return null;
    }

    /** A guest opens The Blind Owl from the shop. */
    private MediaDetailFragment openDetail() {
        android.view.View v = host.viewWithText("The Blind Owl");
        // The title text may not be clickable itself; climb to the nearest ancestor with a click
        // listener.
        while (!v.hasOnClickListeners())
            v = (android.view.View) v.getParent();
        v.performClick();
        // Waits until media is set, since callers read it at once.
        host.runUntil(() -> current() instanceof MediaDetailFragment && ((MediaDetailFragment) current()).media != null, 10000);
        host.runFor(500);
        return (MediaDetailFragment) current();
    }

    /** Job 20: a guest's buy on a detail page opens the phone entry with the reason. */
    @Test
    public void loginGate() {
        toShop();
        MediaDetailFragment d = openDetail();
        d.sbBuy.performClick();
        host.runUntil(() -> current() instanceof PhoneFragment, 5000);
        PhoneFragment p = (PhoneFragment) current();
        // The phone screen shows why: the loginFirst text.
        assertTrue(p.infoText.isShown());
        assertEquals(AppState.getInstance().lang.get(app.language.TextKey.loginFirst), p.infoText.getText().toString());
    }

    /** Job 21: leaving a detail page the first time, a guest gets the sign-up ad; OK opens the phone entry; the next time no ad. */
    @Test
    public void signUpAdOnce() {
        toShop();
        openDetail();
        act.onBackPressed();
        host.runFor(500);
        // The flag is set on the first leave; the ad's OK opens phone entry.
        assertTrue(AppState.getInstance().GI.signUpAdShown);
        shown(R.id.sbOk).performClick();
        host.runUntil(() -> current() instanceof PhoneFragment, 5000);
        act.onBackPressed();
        host.runUntil(() -> current() == act.fragmentStack.home, 5000);
        // Second visit: leaving returns straight home and no sbOk button is shown.
        openDetail();
        act.onBackPressed();
        host.runFor(500);
        assertSame(act.fragmentStack.home, current());
        assertNull(shown(R.id.sbOk));
    }

    /** Job 22: the shop's start sends the push token once. */
    @Test
    public void pushTokenUploadedOnce() {
        toShop();
        // The flag marks the upload done; a tab round trip back to the shop must not send it
        // again, so exactly one call.
        host.runUntil(() -> Boolean.TRUE.equals(AppState.getInstance().GI.sendFCMToken), 10000);
        act.bottomBar.llBars.get(1).performClick();
        host.runUntil(() -> current() == act.fragmentStack.searchFragment, 5000);
        act.bottomBar.llBars.get(0).performClick();
        host.runFor(1000);
        assertEquals(1, host.server.calls("auth/token/cloud"));
    }

    /** Job 23: with the Play Store's referrer service on the device, the shop's start reads the referrer once. */
    @Test
    public void installReferrerRead() {
        // Makes the referrer service bindable: a package, its service with the bind action's
        // intent filter and a binder stub whose c calls are counted.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.ComponentName play = new android.content.ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = play.getPackageName();
        store.versionCode = 80837300;
        store.applicationInfo = new android.content.pm.ApplicationInfo();
        store.applicationInfo.packageName = play.getPackageName();
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(app.getPackageManager());
        pm.installPackage(store);
        pm.addServiceIfNotPresent(play);
        pm.addIntentFilterForService(play, new android.content.IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // A one-element array so the anonymous class can change the count.
        int[] reads = {0};
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(play,
                new com.google.android.finsky.externalreferrer.IGetInstallReferrerService.Stub() {
                    @Override
                    public android.os.Bundle c(android.os.Bundle in) {
                        reads[0]++;
                        android.os.Bundle b = new android.os.Bundle();
                        b.putString("install_referrer", "utm_source=friend");
                        return b;
                    }
                });
        toShop();
        host.runUntil(() -> Boolean.TRUE.equals(AppState.getInstance().GI.sendInstallReferrer), 10000);
        // Exactly one read of the referrer.
        assertEquals(1, reads[0]);
    }

    /** Job 6: back from a screen above the password screen goes home, not to the password screen. */
    @Test
    public void backOntoLoginGoesHome() {
        // Phone entry, password screen, forgot, phone entry again; back from there must skip the
        // password screen and land on home.
        enterPhone("09120000002");
        host.runUntil(() -> current() instanceof LoginFragment && current().view != null, 10000);
        host.runFor(300);
        ((LoginFragment) current()).forgetText.performClick();
        host.runUntil(() -> current() instanceof PhoneFragment, 5000);
        act.onBackPressed();
        host.runUntil(() -> current() == act.fragmentStack.home, 5000);
    }

    /** Job 3: a member's next start goes straight home (no welcome screen). */
    @Test
    public void memberRouteOnNextStart() {
        launch();
        host.loginAs("09120000001", "sara1234");
        // The second launch keeps the stored login; after 1.5 s home must be current and the
        // account fragment absent from the stack.
        launch();
        host.runFor(1500);
        assertSame(act.fragmentStack.home, current());
        assertFalse(act.fragmentStack.stack.contains(act.fragmentStack.account));
    }

    /** Job 3: a web purchase left unpaid (GI.buyMedia) reopens that media on the next start. */
    @Test
    public void pendingWebPurchaseReopensMedia() {
        launch();
        host.loginAs("09120000002", "reza1234");
        // With zero credit, buying goes through sbSend's web payment and buyMedia is recorded.
        host.server.setCredit("09120000002", 0);
        openDetail().sbBuy.performClick();
        host.runFor(500);
        shown(R.id.sbSend).performClick();
        host.runUntil(() -> AppState.getInstance().GI.buyMedia != null, 10000);
        host.controller.pause(); // the browser takes the screen
        launch();
        // The relaunch reopens media 1 and clears buyMedia.
        host.runUntil(() -> current() instanceof MediaDetailFragment && ((MediaDetailFragment) current()).media != null, 10000);
        assertEquals(1, ((MediaDetailFragment) current()).media.id);
        assertNull(AppState.getInstance().GI.buyMedia);
    }
}
