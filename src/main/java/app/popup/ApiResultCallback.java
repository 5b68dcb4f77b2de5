/*
 * Logs a favorite change for the owning popup's media after a favorite request finishes, reading
 * the result code from the same ApiCall the request ran on. The index, fixed at construction,
 * picks the event: 0 logs an added favorite and any other value logs a removed one.
 * MediaActionListener creates one instance per request, attaches it as the call's listener and
 * then starts the call, so onDone runs only after that call completes.
 */
package app.popup;

import network.api.ApiCall;
import callback.Callback;
import app.player.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;

import model.Media;

public final class ApiResultCallback implements Callback {
    /**
     * Branch selector for onDone; MediaActionListener passes 0 after an add-favorite request and 1
     * after a delete-favorite request.
     */
    public final int index;
    public final ApiCall apiCall;
    public final RemoveDownloadPopup owner;

    public ApiResultCallback(ApiCall apiCall, RemoveDownloadPopup removeDownloadPopup, int i) {
        this.index = i;
        this.apiCall = apiCall;
        this.owner = removeDownloadPopup;
    }

    // reports the favorite change to analytics once the request succeeded (code 1)
    @Override // callback.Callback
    public final void onDone() {
        switch (this.index) {
            case 0:
                ApiCall apiCall = this.apiCall;
                RemoveDownloadPopup removeDownloadPopup = this.owner;
                Intrinsics.checkNotNullParameter(apiCall, "$apiService");
                Intrinsics.checkNotNullParameter(removeDownloadPopup, "this$0");
                // A null code or any value other than 1 skips logging, and no other action is
                // taken in that case.
                Integer num = apiCall.code;
                if (num != null && num.intValue() == 1) {
                    AnalyticsTracker analyticsTracker = removeDownloadPopup.getCommonData().analytics;
                    Media media = removeDownloadPopup.media;
                    // Throws if the popup's media was cleared before the response arrived.
                    Intrinsics.checkNotNull(media);
                    analyticsTracker.logAddFavorite(media);
                    return;
                }
                return;
            default:
                // Same check as case 0, but the event logged is a removal.
                ApiCall apiCall2 = this.apiCall;
                RemoveDownloadPopup removeDownloadPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(apiCall2, "$apiService");
                Intrinsics.checkNotNullParameter(removeDownloadPopup2, "this$0");
                Integer num2 = apiCall2.code;
                if (num2 != null && num2.intValue() == 1) {
                    AnalyticsTracker analyticsTracker2 = removeDownloadPopup2.getCommonData().analytics;
                    Media media2 = removeDownloadPopup2.media;
                    Intrinsics.checkNotNull(media2);
                    analyticsTracker2.logRemoveFavorite(media2);
                    return;
                }
                return;
        }
    }
}
