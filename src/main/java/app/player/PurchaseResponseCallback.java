/*
 * Handles API replies for an AudioPlayerView and a Media, with kind choosing the handler. When
 * code is 1, kinds 0 and 1 log a favorite removal or a favorite addition to analytics. Any other
 * kind handles a payment reply: on code 1 it either opens the returned link or resets the progress
 * panel, and on code 6 it shows a localized notice dialog.
 */
package app.player;

import app.language.TextKey;
import app.views.anim.MessageDialog;

import ir.selsavio.app.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import model.Media;

import network.api.ApiCall;
import callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseResponseCallback implements Callback {

    public final int kind;
    public final ApiCall apiService;
    public final AudioPlayerView owner;
    /**
     * The media the reply concerns; depending on kind it is logged or stored as the buy target.
     */
    public final Media chapter;

    public PurchaseResponseCallback(ApiCall apiService, AudioPlayerView owner, Media chapter, int kind) {
        this.kind = kind;
        this.apiService = apiService;
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override
    public final void onDone() {
        switch (this.kind) {
            case 0:
                ApiCall apiService = this.apiService;
                AudioPlayerView audioPlayerView = this.owner;
                Media media = this.chapter;
                Intrinsics.checkNotNullParameter((Object) apiService, "$apiService");
                Intrinsics.checkNotNullParameter((Object) audioPlayerView, "this$0");
                Integer num = apiService.code;
                // Codes other than 1 return without logging.
                if (num != null && num.intValue() == 1) {
                    audioPlayerView.commonData.analytics.logRemoveFavorite(media);
                    return;
                }
                return;
            case 1:
                ApiCall apiService2 = this.apiService;
                AudioPlayerView owner = this.owner;
                Media chapter = this.chapter;
                Intrinsics.checkNotNullParameter((Object) apiService2, "$apiService");
                Intrinsics.checkNotNullParameter((Object) owner, "this$0");
                Integer num2 = apiService2.code;
                if (num2 != null && num2.intValue() == 1) {
                    // Throws NullPointerException if the media is null, before anything is logged.
                    Intrinsics.checkNotNull((Object) chapter);
                    owner.commonData.analytics.logAddFavorite(chapter);
                    return;
                }
                return;
            default:
                ApiCall apiService3 = this.apiService;
                AudioPlayerView audioPlayerView2 = this.owner;
                Media media2 = this.chapter;
                Intrinsics.checkNotNullParameter((Object) apiService3, "$apiService");
                Intrinsics.checkNotNullParameter((Object) audioPlayerView2, "this$0");
                Integer num3 = apiService3.code;
                if (num3 != null && num3.intValue() == 1) {
                    try {
                        String result = apiService3.result;
                        JSONObject json = new JSONObject(result);
                        // Both amount and link must be present; a missing or mistyped field throws
                        // JSONException, which is caught below, and the view is left as it was.
                        int bonus = json.getInt("amount");
                        String str = json.getString("link");
                        // A positive amount stores the media in GI.buyMedia and opens the link;
                        // zero or a negative amount, for example 0, resets the progress panel
                        // instead.
                        if (bonus > 0) {
                            audioPlayerView2.commonData.GI.buyMedia = media2;
                            Intrinsics.checkNotNullExpressionValue((Object) str, "link");
                            AppUtils.openUrl(str);
                            return;
                        }
                        audioPlayerView2.resetProgressPanel();
                        return;
                    } catch (JSONException e) {
                        return;
                    }
                } else {
                    Integer num4 = apiService3.code;
                    // Code 6 is the only non-success code with a visible response; every other
                    // code does nothing.
                    if (num4 != null && num4.intValue() == 6) {
                        MainActivity activity = audioPlayerView2.commonData.activity;
                        Intrinsics.checkNotNullExpressionValue((Object) activity, "D.activity");
                        // The notice text is looked up in commonData.lang by TextKey and shown in
                        // a MessageDialog on the main activity.
                        String str2 = audioPlayerView2.commonData.lang.get(TextKey.paypalNotAvailable);
                        Intrinsics.checkNotNullExpressionValue((Object) str2, "D.lang.get(Key.paypalNotAvailable)");
                        MessageDialog noticeDialog = new MessageDialog(activity, str2);
                        noticeDialog.show();
                        return;
                    }
                    return;
                }
        }
    }
}
