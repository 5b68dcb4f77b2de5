package ir.selsavio.app.jobs;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    AppHost host;

    @Before
    public void start() {
        host = new AppHost();
        host.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        host.runFor(300);
    }

    void tap(String text) {
        host.runUntil(() -> host.viewWithText(text) != null, 10000);
        tap(host.viewWithText(text));
    }

    void type(int inputId, String text) {
        ((ir.selsavio.app.views.TextInput) host.activity.findViewById(inputId)).get().setText(text);
    }

    void login(String phone, String pass) {
        host.activity.findViewById(R.id.sbSignUp).performClick();
        host.runUntil(() -> host.activity.findViewById(R.id.tiPhone) != null, 10000);
        type(R.id.tiPhone, phone);
        host.activity.findViewById(R.id.sbEnter).performClick();
        host.runUntil(() -> host.activity.findViewById(R.id.tiPass) != null && host.activity.findViewById(R.id.tiPass).isShown(), 10000);
        type(R.id.tiPass, pass);
        host.activity.findViewById(R.id.sbLogin).performClick();
        host.runUntil(() -> host.activity.currentFragment == host.activity.fragmentStack.home, 10000);
        host.runFor(1000);
    }

    void print(String t) {
        System.out.println("== " + t + " on " + host.activity.currentFragment + ": " + host.visibleTexts());
    }


    void settings() { host.activity.getBottomBar().llBars.get(4).performClick(); host.runFor(1500); }
    android.content.Intent nextIntent() { return org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity(); }

    @Test
    public void webLink() {
        login("09120000002", "reza1234");
        tap("Savushun"); host.runFor(1500);
        tap(host.activity.findViewById(R.id.sbBuy));
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(1500);
        print("web");
        System.out.println("intent " + nextIntent() + " buyMedia " + ir.selsavio.app.tools.commonData.AppState.getInstance().GI.buyMedia);
        System.out.println("paid " + host.server.pay(host.server.lastOrderId()));
        host.controller.pause().stop();
        host.launch(); host.runFor(3000);
        print("relaunch");
    }

    @Test
    public void lowCredit() {
        ir.selsavio.app.tools.commonData.AppState.getInstance().appMode = ir.selsavio.app.tools.commonData.AppState.AppMode.CafeBazaar;
        try {
        login("09120000002", "reza1234");
        tap("Savushun"); host.runFor(1500);
        tap(host.activity.findViewById(R.id.sbBuy));
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(1500);
        print("lowcredit");
        tap(host.activity.findViewById(R.id.sbIncCredit)); host.runFor(2000);
        print("inccredit");
        androidx.recyclerview.widget.RecyclerView rv = host.activity.findViewById(R.id.rvAmount);
        tap(rv.getChildAt(1)); 
        tap(host.activity.findViewById(R.id.sbPay)); host.runFor(1000);
        System.out.println("cancel " + stubs.api.StoreBillingHost.finishPurchase(host.activity)); host.runFor(1000);
        print("cancelled");
        stubs.billing.StoreBilling.setNextPurchasePaid(true);
        tap(host.activity.findViewById(R.id.sbPay)); host.runFor(1000);
        System.out.println("paid " + stubs.api.StoreBillingHost.finishPurchase(host.activity)); host.runFor(2000);
        print("paid");
        System.out.println("credit " + host.server.credit("09120000002") + " consumed " + stubs.billing.StoreBilling.consumedTokens());
        } finally { ir.selsavio.app.tools.commonData.AppState.getInstance().appMode = ir.selsavio.app.tools.commonData.AppState.AppMode.Website; }
    }

    @Test
    public void gateway() {
        login("09120000001", "sara1234");
        settings(); print("settings");
        tap(host.activity.findViewById(R.id.flCredit)); host.runFor(1000);
        print("credit");
        tap(host.activity.findViewById(R.id.sbPay)); print("empty");
        type(R.id.tiValue, "50000");
        tap(host.activity.findViewById(R.id.llZehn));
        tap(host.activity.findViewById(R.id.sbPay)); host.runFor(1500);
        System.out.println("intent " + nextIntent() + " " + host.server.state().replaceAll(".*\"orders\"", "").substring(0, 300));
    }

    @Test
    public void gift() {
        login("09120000001", "sara1234");
        tap("Savushun"); host.runFor(1500);
        tap(host.activity.findViewById(R.id.ivGift)); host.runFor(500);
        print("giftpopup");
        type(R.id.tiPhone, "09120000003");
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(2500);
        print("suggest");
        System.out.println("owns " + host.server.owns("09120000003", 2));
    }

    @Test
    public void pendingGift() {
        login("09120000002", "reza1234");
        tap("Savushun"); host.runFor(1500);
        tap(host.activity.findViewById(R.id.ivGift)); host.runFor(500);
        type(R.id.tiPhone, "09120000003");
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(2500);
        print("giftlink");
        System.out.println("intent " + nextIntent() + " paid " + host.server.pay(host.server.lastOrderId()));
        host.controller.pause().stop();
        host.launch(); host.runFor(3000);
        print("relaunch");
    }

    @Test
    public void giftCode() {
        login("09120000001", "sara1234");
        settings();
        tap(host.activity.findViewById(R.id.sbGiftCode)); host.runFor(500);
        print("giftcode");
        type(R.id.tiCode, "GIFT-HAFEZ");
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(2500);
        print("redeemed");
        System.out.println("owns " + host.server.owns("09120000001", 6));
    }

    @Test
    public void discount() {
        login("09120000001", "sara1234");
        tap("Savushun"); host.runFor(1500);
        tap(host.activity.findViewById(R.id.ivMore)); host.runFor(500);
        tap(host.activity.findViewById(R.id.llDiscount)); host.runFor(1000);
        print("discount");
        type(R.id.tiCode, "OFF20");
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(1500);
        print("applied");
        System.out.println("code " + ir.selsavio.app.tools.commonData.AppState.getInstance().msgBundle.get("discountCode"));
    }

    @Test
    public void subscription() {
        login("09120000001", "sara1234");
        settings();
        tap(host.activity.findViewById(R.id.sbSubscribe)); host.runFor(2000);
        print("plans");
        androidx.recyclerview.widget.RecyclerView rv = host.activity.findViewById(R.id.rvItems);
        tap(rv.getChildAt(0)); host.runFor(1500);
        print("tapped");
        tap(host.activity.findViewById(R.id.sbOk)); host.runFor(2000);
        print("bought");
        System.out.println("credit " + host.server.credit("09120000001"));
    }

    @Test
    public void transactions() {
        login("09120000001", "sara1234");
        tap("Savushun"); host.runFor(1500);
        tap(host.activity.findViewById(R.id.sbBuy));
        tap(host.activity.findViewById(R.id.sbSend)); host.runFor(1500);
        tap(host.activity.findViewById(R.id.sbOk)); host.runFor(1500);
        host.activity.onBackPressed(); host.runFor(500);
        settings();
        tap(host.activity.findViewById(R.id.sbTransaction)); host.runFor(2000);
        print("transactions");
    }
}
