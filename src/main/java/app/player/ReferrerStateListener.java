/*
 * Reacts to the install referrer client finishing its setup. On response code 0 it reads the
 * referrer details and sets the shared flag GI.sendInstallReferrer to true. Codes 0, 1 and 2 then
 * end the client connection, while any other code returns and leaves it open.
 */
package app.player;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import kotlin.jvm.internal.Intrinsics;

public final class ReferrerStateListener implements InstallReferrerStateListener {

    public final ReferrerClientHolder owner;

    public ReferrerStateListener(ReferrerClientHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        ReferrerClientHolder referrerClientHolder;
        if (responseCode == 0) {
            ReferrerDetails response;
            try {
                response = this.owner.referrerClient.getInstallReferrer();
            } catch (android.os.RemoteException e) {
                // RemoteException is checked, so it is wrapped in a RuntimeException and thrown
                // out of the callback.
                throw new RuntimeException(e);
            }
            Intrinsics.checkNotNullExpressionValue(response, "referrerClient.installReferrer");
            String referrerUrl = response.getInstallReferrer();
            Intrinsics.checkNotNullExpressionValue(referrerUrl, "response.installReferrer");
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
            // The flag is set only after the details arrive, so a failed read leaves it unchanged.
            ir.selsavio.app.tools.commonData.AppState.getInstance().GI.sendInstallReferrer = true;
            referrerClientHolder = this.owner;
        } else if (responseCode == 1) {
            referrerClientHolder = this.owner;
        } else if (responseCode != 2) {
            return;
        } else {
            referrerClientHolder = this.owner;
        }
        referrerClientHolder.referrerClient.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
