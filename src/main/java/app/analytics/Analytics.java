/*
 * Declares two binder calls and the Stub and Proxy that carry them between processes. A client
 * passes the service's IBinder to asInterface and calls the object it gets back. A Proxy writes
 * the arguments into a Parcel, sends it under the matching transaction code and reads the reply. A
 * Stub subclass on the serving side reads the same Parcel in onTransact and calls its own
 * implementation. Both sides depend on sharing the same descriptor, codes and argument order.
 */
package app.analytics;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Not analytics: the store in-app billing interface (IInAppBillingService, version 3) that the
 * CafeBazaar and Myket billing services expose; callers know it under this name. Written the way
 * the AIDL compiler writes it (interface + Stub + Proxy), as the build has no AIDL step. Only the
 * two calls the app makes are declared.
 */
public interface Analytics extends IInterface {

    /**
     * Returns a Bundle with RESPONSE_CODE and, on success, the PendingIntent "BUY_INTENT".
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /**
     * Returns the response code; 0 means consumed.
     */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements Analytics {
        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * These codes must equal the ones the remote service uses for these calls; a different
         * offset would make the service run some other method with these arguments.
         */
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when a caller
            // in the same process asks for it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the service runs in this process, else a proxy over the binder.
         */
        public static Analytics asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // A local hit means calls skip all Parcel work and run directly on the object.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Analytics)
                return (Analytics) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getBuyIntent: {
                    // Rejects a Parcel whose leading interface token, written by the caller, does
                    // not match the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the arguments in exactly the order the Proxy writes them. Reordering
                    // only one side would swap packageName, sku, type and payload.
                    Bundle result = getBuyIntent(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    // A leading int flags whether a Bundle follows, so a null result travels as a
                    // single 0 and the Proxy returns null for it.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_consumePurchase: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = consumePurchase(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements Analytics {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Parcels come from a shared pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(sku);
                    data.writeString(type);
                    data.writeString(developerPayload);
                    remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
                    // Rethrows an exception the service reported instead of reading a result from
                    // the reply.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(purchaseToken);
                    remote.transact(TRANSACTION_consumePurchase, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
