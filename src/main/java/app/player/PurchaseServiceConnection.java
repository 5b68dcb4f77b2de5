/*
 * Starts an in-app purchase of sku once the billing service binds, storing the bound interface in
 * owner.serviceHelper. It follows the same steps as BillingServiceConnection but works on a
 * ServiceBindingHolder and launches the buy intent with request code 101, so the activity can tell
 * the two results apart. Disconnection clears serviceHelper.
 */
package app.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.activity.ComponentActivity;

import app.analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseServiceConnection implements ServiceConnection {

    public final ServiceBindingHolder owner;
    public final String sku;

    public PurchaseServiceConnection(ServiceBindingHolder owner, String sku) {
        this.owner = owner;
        this.sku = sku;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.checkNotNullParameter((Object) name, "name");
        Intrinsics.checkNotNullParameter((Object) service, "service");
        try {
            this.owner.serviceHelper = Analytics.Stub.asInterface(service);
            // The developer payload is the MD5 hex of the sku.
            String md5key = CryptoUtils.md5(this.sku);
            Analytics serviceHelper = this.owner.serviceHelper;
            Intrinsics.checkNotNull(serviceHelper);
            // Any exception from this call, checked or not, leaves through rethrow unwrapped.
            PendingIntent pendingIntent = (PendingIntent) serviceHelper.getBuyIntent(3, "ir.selsavio.app", this.sku, "inapp", md5key).getParcelable("BUY_INTENT");
            ComponentActivity activity = this.owner.appData.activity;
            // Throws NullPointerException if the bundle has no BUY_INTENT.
            Intrinsics.checkNotNull(pendingIntent);
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 101, new Intent(), 0, 0, 0);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter((Object) name, "name");
        this.owner.serviceHelper = null;
    }

    // Rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
