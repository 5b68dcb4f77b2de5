/*
 * Handles API responses about one media item for the player presenter. For a purchase, code 1
 * either opens the payment link when amount is positive or shows the book-added dialog when amount
 * is zero or less. Code 6 shows the paypalNotAvailable message, and other codes do nothing. The
 * favourite kinds only call analytics, and only on code 1.
 */
package app.player;

import app.language.TextKey;
import app.views.anim.MessageDialog;
import callback.Callback;
import ir.selsavio.app.activities.MainActivity;
import model.Media;
import network.api.ApiCall;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind 0 handles a purchase response, 1 logs an added favourite, any other value a removed one.
 */
public final class PurchaseResponseCallback2 implements Callback {
    public final int kind;
    public final ApiCall apiResponse;
    public final PlayerUi presenter;
    public final Media media;

    /**
     * The last argument i becomes kind, which selects the branch in onDone.
     */
    public PurchaseResponseCallback2(ApiCall apiCall, PlayerUi mediaPresenter, Media media, int i) {
        this.kind = i;
        this.apiResponse = apiCall;
        this.presenter = mediaPresenter;
        this.media = media;
    }

    @Override
    public final void onDone() {
        int i = this.kind;
        ApiCall apiCall = this.apiResponse;
        PlayerUi mediaPresenter = this.presenter;
        Media media = this.media;
        switch (i) {
            case 0:
                Integer num = apiCall.code;
                if (num != null && num.intValue() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(apiCall.result);
                        int amount = jsonObject.getInt("amount");
                        String link = jsonObject.getString("link");
                        // Example: amount 5 stores the media in GI.buyMedia and then opens the
                        // link; amount 0 shows the book-added dialog instead.
                        if (amount > 0) {
                            // The media is stored before openUrl is called.
                            mediaPresenter.commonData.GI.buyMedia = media;
                            AppUtils.openUrl(link);
                        } else {
                            mediaPresenter.showBookAddedDialog();
                        }
                    } catch (JSONException e) {
                        // a malformed response is ignored
                    }
                    return;
                }
                Integer num2 = apiCall.code;
                if (num2 != null && num2.intValue() == 6) {
                    MainActivity mainActivity = mediaPresenter.commonData.activity;
                    String str = mediaPresenter.commonData.lang.get(TextKey.paypalNotAvailable);
                    // The dialog is built on the app's main activity taken from commonData.
                    new MessageDialog(mainActivity, str).show();
                    return;
                }
                return;
            case 1:
                Integer num3 = apiCall.code;
                if (num3 != null && num3.intValue() == 1) {
                    // This branch does not check media for null; the removal branch below does.
                    mediaPresenter.commonData.analytics.logAddFavorite(media);
                }
                return;
            default:
                Integer num4 = apiCall.code;
                if (num4 != null && num4.intValue() == 1) {
                    AnalyticsTracker analytics = mediaPresenter.commonData.analytics;
                    // A null media throws NullPointerException here, before logRemoveFavorite is
                    // called.
                    Objects.requireNonNull(media);
                    analytics.logRemoveFavorite(media);
                }
                return;
        }
    }
}
