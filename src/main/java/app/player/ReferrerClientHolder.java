/*
 * Builds an Install Referrer client for the activity held in AppState at construction and keeps it
 * in a public field; this code never starts a connection.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import com.android.installreferrer.api.InstallReferrerClient;
import ir.selsavio.app.tools.commonData.AppState;

public final class ReferrerClientHolder {
    public InstallReferrerClient referrerClient;

    public ReferrerClientHolder() {
        AppState D = AppState.getInstance();
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(D.activity).build();
        Intrinsics.checkNotNullExpressionValue(referrerClient, "newBuilder(D.activity).build()");
        this.referrerClient = referrerClient;
    }
}
