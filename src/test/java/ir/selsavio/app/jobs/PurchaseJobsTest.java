/*
 * Drives the whole app under Robolectric through the purchase, credit top-up, gift, discount and
 * subscription screens, one scenario per test, each starting from a fresh launch. The helpers wrap
 * user steps: tap climbs to the nearest clickable ancestor and then lets the host run for 1.5
 * seconds, open logs in and scrolls the shop's first row to a title, and settingsRow goes through
 * the fifth bottom-bar tab. Each outcome is checked twice, on screen through the host's visible
 * texts and on the host's server through ownership, credit and order calls. The AppState singleton
 * outlives each host, so tests that switch the app mode rely on stop to put it back.
 */
package ir.selsavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.ui.IncCreditFragment;
import app.ui.MediaDetailFragment;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import stubs.api.StoreBillingHost;
import stubs.billing.StoreBilling;

/** Jobs 54-71 of JOBS.md (purchase, credit, gifts, subscription), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    /**
     * Member phone numbers used as logins; the server's owns, credit and setCredit calls are keyed
     * by the same strings.
     */
    static final String SARA = "09120000001", REZA = "09120000002", MINA = "09120000003";
    /**
     * A new host is built before every test and stopped after it.
     */
    AppHost host;

    @Before
    public void start() {
        host = new AppHost();
        host.launch();
    }

    @After
    public void stop() {
        // The app mode lives on the AppState singleton, not on the host. Resetting it here stops a
        // store-build test from changing the mode that the next test starts with.
        AppState.getInstance().appMode = AppState.AppMode.Website;
        host.stop();
    }

    void tap(View v) {
        // A view such as a label inside a button may have no listener of its own, so the walk goes
        // up to the first ancestor that has one. The view passed in must have such an ancestor.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        // The fixed 1.5 seconds of host time let the click's server calls and fragment changes
        // finish before the next step or assertion.
        host.runFor(1500);
    }

    void tap(int id) {
        tap(host.activity.findViewById(id));
    }

    void tap(String text) {
        // Waits up to ten seconds for the text to exist, since screens fill in only after their
        // server responses.
        host.runUntil(() -> host.viewWithText(text) != null, 10000);
        tap(host.viewWithText(text));
    }

    /**
     * Writes straight into the field that TextInput.get() returns, with no key events and no run
     * afterwards; the value is picked up when a later tap sends the form.
     */
    void type(int id, String text) {
        ((TextInput) host.activity.findViewById(id)).get().setText(text);
    }

    boolean shows(String text) {
        // An exact match on a whole visible text; a text that only contains the wanted words does
        // not count.
        return host.visibleTexts().contains(text);
    }

    /** Logs in, then opens a media of the shop's first row (swiping along the row until it shows). */
    void open(String phone, String pass, String title) {
        host.loginAs(phone, pass);
        open(title);
    }

    void open(String title) {
        // The shop's first row is located through a title known to be in it: from that text the
        // walk climbs to the enclosing RecyclerView.
        host.runUntil(() -> host.viewWithText("Savushun") != null, 10000);
        View v = host.viewWithText("Savushun");
        while (!(v instanceof RecyclerView))
            v = (View) v.getParent();
        // Scrolls one position further on each round until the wanted title has a view, because
        // the row only builds views for the items near the screen.
        for (int i = 0; host.viewWithText(title) == null; i++) {
            ((RecyclerView) v).scrollToPosition(i);
            host.runFor(100);
        }
        tap(title);
        // Returns only once the detail fragment is current and shows the title, because the buy
        // and gift buttons used next belong to that screen.
        host.runUntil(() -> host.activity.currentFragment instanceof MediaDetailFragment && shows(title), 10000);
    }

    void settingsRow(int id) {
        // Index 4 is the fifth bottom-bar tab, the one holding the rows opened here. The second of
        // host time lets that screen build before the row id is looked up.
        host.activity.getBottomBar().llBars.get(4).performClick();
        host.runFor(1000);
        tap(id);
    }

    Intent browser() {
        // Robolectric hands back the next intent the activity started and removes it from its
        // queue, or returns null when none was started. The tests read the payment link from it,
        // and the dollar test expects null.
        return Shadows.shadowOf(host.activity).getNextStartedActivity();
    }

    /** The next start of the app (the browser brought back the user). */
    void restart() {
        // The old activity is paused and stopped before a new launch, so the app goes through a
        // fresh start. The same host, and so the same server with the paid order, stays in place;
        // the pending payment is then checked during this start.
        host.controller.pause().stop();
        host.launch();
        host.runFor(2000);
    }

    // 54: a discount code is checked at checkout; a code that makes the media free adds it at once
    @Test
    public void buyMediaWithDiscountCode() {
        // Media 5 costs nothing with the second code, so it is owned at once and the credit stays
        // at the member's starting 100000. The first code is refused before that.
        open(SARA, "sara1234", "Stray Dog");
        tap(R.id.sbBuy);
        type(R.id.tiCode, "OFF99");
        tap(R.id.sbSend);
        assertTrue(shows("The discount code is not valid"));
        type(R.id.tiCode, "STRAY100");
        tap(R.id.sbSend);
        assertTrue(shows("[fa] Book added"));
        assertTrue(host.server.owns(SARA, 5));
        assertEquals(100000, host.server.credit(SARA));
    }

    // 55
    @Test
    public void payWithCredit() {
        open(SARA, "sara1234", "Savushun");
        tap(R.id.sbBuy);
        tap(R.id.sbSend);
        assertTrue(shows("[fa] Pay with credit"));
        // Paying from credit takes two confirmations: the sheet's ok button, then the dialog
        // button with the Persian label. The 60000 price leaves 100000 - 60000 = 40000.
        tap(R.id.sbOk);
        tap("تایید");
        assertTrue(host.server.owns(SARA, 2));
        assertEquals(40000, host.server.credit(SARA));
        assertTrue(shows("[fa] Play"));
    }

    // 56
    @Test
    public void payByWebLinkReopensMediaAtNextStart() {
        open(REZA, "reza1234", "Savushun");
        tap(R.id.sbBuy);
        tap(R.id.sbSend);
        // The expected link is the server base URL plus "pay/" plus the newest order id. Paying
        // that order on the host's server completes the purchase outside the app.
        assertEquals(host.server.baseUrl() + "pay/" + host.server.lastOrderId(), browser().getDataString());
        assertTrue(host.server.pay(host.server.lastOrderId()));
        restart();
        // After the restart the app reopens the bought media's detail screen by itself, and it now
        // offers play.
        assertTrue(host.activity.currentFragment instanceof MediaDetailFragment);
        assertTrue(shows("Savushun") && shows("[fa] Play"));
    }

    // 56: the gateway takes no dollars
    @Test
    public void webLinkInDollarsIsRefused() {
        host.loginAs(REZA, "reza1234");
        // Switches the currency to dollars through the language row, then returns to the first tab
        // before opening the book.
        settingsRow(R.id.sbLanguage);
        tap(R.id.llDollar);
        tap(R.id.sbSave);
        host.activity.getBottomBar().llBars.get(0).performClick();
        open("Savushun");
        tap(R.id.sbBuy);
        tap(R.id.sbSend);
        assertTrue(shows("[fa] Paypal not available"));
        // A dollar price opens no browser at all, so no intent was started.
        assertEquals(null, browser());
    }

    // 57 (a store build)
    @Test
    public void lowCreditPromptOpensCreditScreen() {
        // In this store mode the web link is replaced by a credit check. The second member has no
        // credit, so the 60000 price is not covered; both amounts are shown in Persian digits, and
        // the prompt's button leads to the credit screen.
        AppState.getInstance().appMode = AppState.AppMode.CafeBazaar;
        open(REZA, "reza1234", "Savushun");
        tap(R.id.sbBuy);
        tap(R.id.sbSend);
        assertTrue(shows("[fa] Required credit: ۶۰,۰۰۰ تومان") && shows("[fa] Your credit: ۰ تومان"));
        tap(R.id.sbIncCredit);
        assertTrue(host.activity.currentFragment instanceof IncCreditFragment);
    }

    // 58
    @Test
    public void topUpByGateway() {
        host.loginAs(SARA, "sara1234");
        settingsRow(R.id.flCredit);
        tap(R.id.sbPay);
        // Paying with no amount shows the amount error first. With 50000 typed and the option row
        // tapped, a gateway link opens, and paying it raises the credit from 100000 to 150000.
        assertTrue(shows("[fa] Err credit amount"));
        type(R.id.tiValue, "50000");
        tap(R.id.llZehn);
        tap(R.id.sbPay);
        assertEquals(host.server.baseUrl() + "pay/" + host.server.lastOrderId(), browser().getDataString());
        assertTrue(host.server.pay(host.server.lastOrderId()));
        assertEquals(150000, host.server.credit(SARA));
    }

    // 59 (a store build): cancelled in the store, then paid
    @Test
    public void topUpByStorePurchase() {
        AppState.getInstance().appMode = AppState.AppMode.CafeBazaar;
        // The store stub's consumed-token list is read through a static call, so only its growth
        // from this count is checked at the end.
        int consumed = StoreBilling.consumedTokens().size();
        host.loginAs(REZA, "reza1234");
        settingsRow(R.id.flCredit);
        tap("۵۰,۰۰۰ تومان");
        SButton pay = host.activity.findViewById(R.id.sbPay);
        tap(pay);
        // finishPurchase returns the result code the activity received. A cancelled purchase must
        // clear the button's loading state and leave the credit at 0.
        assertEquals(android.app.Activity.RESULT_CANCELED, StoreBillingHost.finishPurchase(host.activity));
        host.runFor(1000);
        assertFalse(pay.isLoading());
        assertEquals(0, host.server.credit(REZA));
        // The store stub reports a paid purchase only after this flag is set, and that purchase
        // takes the credit from 0 to 50000.
        StoreBilling.setNextPurchasePaid(true);
        tap(pay);
        StoreBillingHost.finishPurchase(host.activity);
        host.runFor(2000);
        assertEquals(50000, host.server.credit(REZA));
        assertTrue(shows("[fa] Credit: ۵۰,۰۰۰ تومان"));
        // the Myket build takes its own connection and request code
        AppState.getInstance().appMode = AppState.AppMode.Myket;
        // The flag is set again for the purchase in the other store mode, which takes the credit
        // from 50000 to 100000. Only the two paid purchases consume a token; the cancelled one
        // does not.
        StoreBilling.setNextPurchasePaid(true);
        tap(pay);
        StoreBillingHost.finishPurchase(host.activity);
        host.runFor(2000);
        assertEquals(100000, host.server.credit(REZA));
        assertTrue(shows("[fa] Credit: ۱۰۰,۰۰۰ تومان"));
        assertEquals(consumed + 2, StoreBilling.consumedTokens().size());
    }

    // 60 and 61: a gift the credit covers, then the suggestions for the recipient
    @Test
    public void giftMediaThenSuggestions() {
        // The credit is set to 100000 so the gift is paid from it: 100000 - 60000 = 40000. Sending
        // is refused first while the phone field is still empty.
        host.server.setCredit(REZA, 100000);
        open(REZA, "reza1234", "Savushun");
        tap(R.id.ivGift);
        tap(R.id.sbSend);
        assertTrue(shows("[fa] Invalid phone"));
        type(R.id.tiPhone, SARA);
        tap(R.id.sbSend);
        assertTrue(host.server.owns(SARA, 2));
        assertEquals(40000, host.server.credit(REZA));
        // After the gift, the detail screen shows two suggestion lists. The favourites list holds
        // the e-book edition but not the other title.
        RecyclerView similar = host.activity.findViewById(R.id.rvSimilar), favourites = host.activity.findViewById(R.id.rvFavorite);
        assertTrue(texts(similar).contains("The Blind Owl"));
        assertTrue(texts(favourites).contains("Savushun (e-book)") && !texts(favourites).contains("The Blind Owl"));
    }

    /**
     * Collects the non-empty texts of a view and of all its descendants, depth first and in child
     * order; an empty view yields an empty list.
     */
    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
            out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    // 62
    @Test
    public void redeemGiftCode() {
        host.loginAs(SARA, "sara1234");
        // The first code is refused. The second adds media 6 and then opens that media's detail
        // screen.
        settingsRow(R.id.sbGiftCode);
        type(R.id.tiCode, "GIFT-NONE");
        tap(R.id.sbSend);
        assertTrue(shows("The gift code is not valid"));
        type(R.id.tiCode, "GIFT-HAFEZ");
        tap(R.id.sbSend);
        assertTrue(shows("\"The Divan of Hafez\" was added to your library"));
        assertTrue(host.activity.currentFragment instanceof MediaDetailFragment && shows("The Divan of Hafez"));
        assertTrue(host.server.owns(SARA, 6));
    }

    // 63: a gift paid in the browser is checked at the next start
    @Test
    public void pendingGiftAtNextStart() {
        // The second member has no credit to draw on, so the gift to the third member opens a
        // payment link, which is paid before the restart.
        open(REZA, "reza1234", "Savushun");
        tap(R.id.ivGift);
        type(R.id.tiPhone, MINA);
        tap(R.id.sbSend);
        assertEquals(host.server.baseUrl() + "pay/" + host.server.lastOrderId(), browser().getDataString());
        host.server.pay(host.server.lastOrderId());
        java.util.List<com.google.firebase.analytics.FirebaseAnalytics.Event> events = AppState.getInstance().analytics.firebase.events;
        // Only events logged after this count are searched, so a "gift" event from before the
        // restart would not satisfy the check.
        int before = events.size();
        restart();
        assertTrue(shows("[fa] Successful gift"));
        assertTrue(host.server.owns(MINA, 2));
        assertTrue(events.subList(before, events.size()).stream().anyMatch(e -> e.name.equals("gift")));
    }

    // 64: the code is kept and the next purchase, with the checkout's code field left empty, is priced with it
    @Test
    public void discountCodeKeptForNextOrder() {
        // The discount is entered from the detail screen's more menu, not at checkout. The second
        // code lowers the 60000 price to 48000, which is then paid from credit.
        open(SARA, "sara1234", "Savushun");
        tap(R.id.ivMore);
        tap(R.id.llDiscount);
        type(R.id.tiCode, "BLIND50");
        tap(R.id.sbSend);
        assertTrue(shows("The discount code is not valid"));
        type(R.id.tiCode, "OFF20");
        tap(R.id.sbSend);
        tap(R.id.sbBuy);
        tap(R.id.sbSend);
        tap(R.id.sbOk);
        tap("تایید");
        assertTrue(host.server.owns(SARA, 2));
        assertEquals(100000 - 48000, host.server.credit(SARA));
    }

    // 65
    @Test
    public void subscriptionPlans() {
        // The server is given 10 subscription days before login, so the plans screen shows the
        // days left and GI marks the member as subscribed.
        host.server.setSubscription(SARA, 10);
        host.loginAs(SARA, "sara1234");
        settingsRow(R.id.sbSubscribe);
        assertTrue(shows("One month - 99,000") && shows("All subscription books for 30 days."));
        assertTrue(shows("10 days left"));
        assertTrue(AppState.getInstance().GI.isSubscribed);
    }

    // 66
    @Test
    public void buySubscriptionWithCredit() {
        // The member starts with no subscription. Tapping the first plan and confirming costs
        // 99000, leaving 100000 - 99000 = 1000 credit and 30 days.
        host.server.setCredit(SARA, 100000);
        host.loginAs(SARA, "sara1234");
        settingsRow(R.id.sbSubscribe);
        assertFalse(shows("30 days left"));
        tap(((RecyclerView) host.activity.findViewById(R.id.rvItems)).getChildAt(0));
        tap(R.id.sbOk);
        assertTrue(shows("30 days left"));
        assertEquals(1000, host.server.credit(SARA));
    }

    // 66: a guest is sent to log in
    @Test
    public void guestTappingPlanIsSentToLogin() {
        // tvLater skips the login, so the rest of the test runs as a guest.
        tap(R.id.tvLater);
        settingsRow(R.id.sbSubscribe);
        tap(((RecyclerView) host.activity.findViewById(R.id.rvItems)).getChildAt(0));
        assertTrue(host.activity.currentFragment instanceof app.ui.PhoneFragment);
        assertTrue(shows("[fa] Login first"));
    }

    // 71
    @Test
    public void transactions() {
        open(SARA, "sara1234", "Savushun");
        tap(R.id.sbBuy);
        tap(R.id.sbSend);
        tap(R.id.sbOk);
        tap("تایید");
        settingsRow(R.id.sbTransaction);
        // The 60000 purchase appears in the transactions list, shown in Persian digits as a credit
        // decrease.
        assertTrue(shows("۶۰,۰۰۰ تومان") && shows("[fa] Dec credit"));
    }
}
