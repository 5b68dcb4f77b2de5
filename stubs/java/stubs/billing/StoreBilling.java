// Stand-in for the CafeBazaar and Myket in-app billing services, which can't be had here. The store apps
// (com.farsitel.bazaar, bound by "ir.cafebazaar.pardakht.InAppBillingService.BIND", and ir.mservices.market, bound by
// "ir.mservices.market.InAppBillingService.BIND") serve the billing interface (IInAppBillingService version 3, known in
// this app as app.analytics.Analytics). This binder answers unpaid: every buy flow ends cancelled (RESULT_CANCELED)
// and no purchase is recorded. Only a test's own call to setNextPurchasePaid(true) makes the next buy flow end paid.
// Robolectric registration (installed store packages, bindService answers) is test code: stubs/api/StoreBillingHost.
package stubs.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.analytics.Analytics;

public final class StoreBilling extends Analytics.Stub {
    public static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";
    public static final String BAZAAR_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
    public static final String MYKET_PACKAGE = "ir.mservices.market";
    public static final String MYKET_ACTION = "ir.mservices.market.InAppBillingService.BIND";
    /** Action of the store's purchase screen that BUY_INTENT opens. */
    public static final String PURCHASE_ACTION = "stubs.billing.PURCHASE";

    private static boolean nextPurchasePaid;
    private static final Set<String> owned = new HashSet<>();
    private static final List<String> consumed = new ArrayList<>();

    private final Context context;
    public final String storePackage;

    public StoreBilling(Context context, String storePackage) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.storePackage = storePackage;
    }

    /** For tests only: the next buy flow ends paid (true) or, as always otherwise, cancelled (false). */
    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /** The purchase tokens the app consumed, in order. */
    public static synchronized List<String> consumedTokens() {
        return new ArrayList<>(consumed);
    }

    /** RESPONSE_CODE 0 and a BUY_INTENT that opens the store's purchase screen for this sku. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Ignores apiVersion and type and never answers 7 (item already owned), which the real
        // service gives for an owned sku; every call gets 0.
        Intent buy = new Intent(PURCHASE_ACTION).setPackage(storePackage)
                .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("type", type)
                .putExtra("developerPayload", developerPayload);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buy,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", pendingIntent);
        return bundle;
    }

    /** 0 when the token was bought and not yet consumed, else 8 (item not owned). */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (StoreBilling.class) {
            if (!owned.remove(purchaseToken))
                return 8;
            consumed.add(purchaseToken);
            return 0;
        }
    }

    /** What the store's purchase screen hands back to the activity that started a buy intent. */
    public static final class Result {
        public final int resultCode;
        public final Intent data;

        Result(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * The store's answer when its purchase screen for buyIntent closes: cancelled with RESPONSE_CODE 1 (user
     * cancelled), unless a test asked for a paid purchase; then RESULT_OK with INAPP_PURCHASE_DATA
     * {purchaseToken, productId, developerPayload}, and the token is owned until consumed.
     */
    public static synchronized Result finishBuy(Intent buyIntent) {
        if (!nextPurchasePaid)
            return new Result(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        nextPurchasePaid = false;
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("purchaseToken", token);
            purchase.put("productId", buyIntent.getStringExtra("sku"));
            purchase.put("developerPayload", buyIntent.getStringExtra("developerPayload"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.add(token);
        // The real store signs the purchase data and adds fields such as orderId, purchaseTime and
        // purchaseState; here the signature is empty and only three fields are sent.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
        return new Result(Activity.RESULT_OK, data);
    }
}
