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
    private AppHost host;
    private MainActivity act;

    @Before
    public void start() {
        host = new AppHost();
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
        int initCalls = host.server.calls("v2/initial-data");
        host.loginAs("09120000001", "sara1234");
        AppState st = AppState.getInstance();
        assertEquals("09120000001", st.mobile);
        assertNotNull(st.GI.user.name);
        assertSame(act.fragmentStack.home, current());
        assertTrue(host.server.calls("v2/initial-data") > initCalls);
    }

    /** From the welcome screen's sign-up button to the phone entry, then the phone typed and sent. */
    private PhoneFragment enterPhone(String phone) {
        act.findViewById(R.id.sbSignUp).performClick();
        host.runUntil(() -> current() instanceof PhoneFragment, 10000);
        PhoneFragment p = (PhoneFragment) current();
        p.phoneInput.get().setText(phone);
        p.enterButton.performClick();
        return p;
    }

    private ValidationFragment codeScreen() {
        host.runUntil(() -> current() instanceof ValidationFragment && current().view != null, 10000);
        return (ValidationFragment) current();
    }

    /** Job 10: a new number gets the code screen, a member's the password screen; a short one the error text. */
    @Test
    public void phoneEntryRoutesByServerCode() {
        PhoneFragment p = enterPhone("0912 000 01");
        host.runFor(300);
        assertSame(p, current());
        assertTrue(p.errorText.isShown());
        p.phoneInput.get().setText("09120000001");
        p.enterButton.performClick();
        host.runUntil(() -> current() instanceof LoginFragment, 10000);
        act.onBackPressed();
        host.runUntil(() -> current() instanceof PhoneFragment, 10000);
        ((PhoneFragment) current()).phoneInput.get().setText("09129999999");
        ((PhoneFragment) current()).enterButton.performClick();
        codeScreen();
        assertNotNull(host.server.lastCode("09129999999"));
    }

    /** Jobs 12, 15: code from the SMS → sign-up form → account created and logged in; a wrong code shows the server's text. */
    @Test
    public void signUpWithVerifiedPhone() {
        enterPhone("09129999999");
        ValidationFragment v = codeScreen();
        v.codeInput.setText("00000".equals(host.server.lastCode("09129999999")) ? "11111" : "00000");
        host.runFor(1000);
        assertSame(v, current());
        assertTrue(v.errorView.isShown());
        assertEquals("The code is not right", v.errorView.getText().toString());
        v.codeInput.setText("");
        v.codeInput.setText(host.server.lastCode("09129999999"));
        host.runUntil(() -> current() instanceof SignupFragment && current().view != null, 10000);
        SignupFragment f = (SignupFragment) current();
        f.nameInput.get().setText("Nima");
        f.passwordInput.get().setText("nima1234");
        f.emailInput.get().setText("nima@example.com");
        f.submitButton.performClick();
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
        assertEquals("resetPass", p.mode);
        p.enterButton.performClick();
        ValidationFragment v = codeScreen();
        assertEquals(1, host.server.codesSent("09120000002"));
        v.resendButton.performClick();
        host.runFor(500);
        assertEquals(1, host.server.codesSent("09120000002"));
        host.runUntil(() -> v.resendButton.isShown(), 40000);
        v.resendButton.performClick();
        host.runUntil(() -> host.server.codesSent("09120000002") == 2, 10000);
        v.codeInput.setText(host.server.lastCode("09120000002"));
        host.runUntil(() -> current() instanceof LoginFragment && current().view != null, 10000);
        host.runFor(300);
        LoginFragment l = (LoginFragment) current();
        l.passInput.get().setText("new12");
        l.loginButton.performClick();
        host.runFor(300);
        assertEquals(0, l.errorText.getVisibility());
        l.passInput.get().setText("reza5678");
        l.loginButton.performClick();
        host.runUntil(() -> "09120000002".equals(AppState.getInstance().mobile), 10000);
        assertTrue(host.server.state().contains("\"pass\": \"reza5678\""));
    }
}
