/*
 * Starts an in-app purchase of sku once the billing service binds. The binder becomes
 * owner.service, a buy intent is requested, and its PendingIntent is launched from the shared
 * activity with request code 100. Disconnection clears owner.service.
 */
package app.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.activity.ComponentActivity;

import app.analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class BillingServiceConnection implements ServiceConnection {

    public final BillingConnector owner;
    public final String sku;

    public BillingServiceConnection(BillingConnector owner, String sku) {
        this.owner = owner;
        this.sku = sku;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.checkNotNullParameter((Object) name, "name");
        Intrinsics.checkNotNullParameter((Object) service, "service");
        try {
            this.owner.service = Analytics.Stub.asInterface(service);
            // The payload is the lowercase MD5 hex of the sku, so the same sku always yields the
            // same payload.
            String payload = CryptoUtils.md5(this.sku);
            Analytics billingService = this.owner.service;
            Intrinsics.checkNotNull((Object) billingService);
            Bundle buyIntentBundle = billingService.getBuyIntent(3, "ir.selsavio.app", this.sku, "inapp", payload);
            // The bundle must carry a PendingIntent under BUY_INTENT; otherwise the null check
            // below throws.
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            ComponentActivity activity = this.owner.data.activity;
            Intrinsics.checkNotNull((Object) pendingIntent);
            // The result comes back to the activity with request code 100, which tells it apart
            // from the 101 used by PurchaseServiceConnection.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter((Object) name, "name");
        this.owner.service = null;
    }

    // Rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
