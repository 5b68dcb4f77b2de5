// Test-side registration of the store billing stand-in (stubs/java/stubs/billing/StoreBilling) with Robolectric: the
// CafeBazaar and Myket store packages count as installed, and binding their billing intents hands the app a
// StoreBilling binder. finishPurchase ends a buy flow the app started, the way the store's purchase screen would.
package stubs.api;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import stubs.billing.StoreBilling;

public final class StoreBillingHost {

    private static ShadowActivity.IntentSenderRequest finished;

    private StoreBillingHost() {
    }

    /** Installs both store packages and answers their billing binds with a StoreBilling binder. */
    public static void register(Application app) {
        register(app, StoreBilling.BAZAAR_ACTION, StoreBilling.BAZAAR_PACKAGE);
        register(app, StoreBilling.MYKET_ACTION, StoreBilling.MYKET_PACKAGE);
    }

    private static void register(Application app, String action, String storePackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = storePackage;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = storePackage;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Intent bind = new Intent(action).setPackage(storePackage);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(storePackage, storePackage + ".InAppBillingService"), new StoreBilling(app, storePackage));
    }

    /**
     * Closes the store purchase screen of the last buy intent the activity started (startIntentSenderForResult) and
     * delivers the store's answer to its onActivityResult with the app's request code. Returns the result code:
     * Activity.RESULT_CANCELED unless the test called StoreBilling.setNextPurchasePaid(true) first.
     */
    public static int finishPurchase(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        if (request == null || request == finished)
            throw new IllegalStateException("no store purchase screen is open");
        finished = request;
        PendingIntent buyIntent = ((RoboIntentSender) request.intentSender).getPendingIntent();
        StoreBilling.Result result = StoreBilling.finishBuy(Shadows.shadowOf(buyIntent).getSavedIntent());
        shadow.callOnActivityResult(request.requestCode, result.resultCode, result.data);
        return result.resultCode;
    }
}
