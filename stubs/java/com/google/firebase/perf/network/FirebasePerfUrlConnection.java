// Stand-in for Firebase Performance's URL instrumentation (not served in the registries here):
// it measures nothing and hands the connection back as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /**
     * Returns it unwrapped; Firebase wraps it.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
