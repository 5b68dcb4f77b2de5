/*
 * Handles finished ApiCall requests for a media bundle screen: onDone checks the call's code and
 * result and updates the MediaBundleFragment according to the action number chosen at
 * construction. A code of 1 is success; the buy branch also reacts to code 6, and other failures
 * do nothing. Action 0 loads the parent media, bundle medias and comments; 1 logs an added
 * favorite; 2 handles a buy link; 3 starts demo playback through the shared PlayerService player;
 * 4 handles a credit check; any other number logs a removed favorite. The numbering differs from
 * EbookResponseHandler's: there 1 removes a favorite, the default adds one, and 2 and 3 swap
 * meaning.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import network.api.ApiCall;
import app.popup.ConfirmPurchasePopup;
import app.popup.PurchasePopup;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.language.TextKey;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.SButton;
import callback.Callback;
import model.Chapter;
import model.Media;
import app.views.anim.ToastMessage;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaResponseHandler implements Callback {
    /**
     * Picks the onDone branch. Only 0 to 4 have their own case, and any other value logs a
     * favorite removal.
     */
    public final int action;
    public final ApiCall apiRequest;
    public final MediaBundleFragment fragment;

    public MediaResponseHandler(ApiCall apiRequest, MediaBundleFragment mediaDetailFragment2, int action) {
        this.action = action;
        this.apiRequest = apiRequest;
        this.fragment = mediaDetailFragment2;
    }

    @Override
    public final void onDone() {
        int action = this.action;
        ApiCall apiRequest = this.apiRequest;
        MediaBundleFragment mediaDetailFragment2 = this.fragment;
        // success is cleared when the code is null or not 1. The credit branch reuses it for the
        // app mode test.
        boolean success = true;
        try {
            switch (action) {
                case 0:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(mediaDetailFragment2, "this$0");
                    Integer code = apiRequest.code;
                    if (code == null || code.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        try {
                            JSONObject json = new JSONObject(apiRequest.result);
                            Gson jsonParser = new Gson();
                            Object parent = jsonParser.fromJson(json.getString("parent"), Media.class);
                            Media lastMedia = (Media) parent;
                            // The parent is parsed and stored first. updateScoreUI and
                            // loadDescription then run after the new media is set in both the
                            // fragment and msgBundle.
                            mediaDetailFragment2.media = lastMedia;
                            mediaDetailFragment2.commonData.msgBundle.put("media", lastMedia);
                            mediaDetailFragment2.updateScoreUI();
                            mediaDetailFragment2.loadDescription("");
                            // If children or comments fail to parse, the JSONException is printed
                            // and the media, score and description steps already done are not
                            // undone.
                            Object children = jsonParser.fromJson(json.getString("children"), new MediaListTypeToken3().getType());
                            mediaDetailFragment2.bundleMedias = (ArrayList) children;
                            mediaDetailFragment2.setupBundleList(false);
                            // Comments are read with FeatureListToken's type and stored in both
                            // the fragment and msgBundle before showComments is called.
                            Object commentList = jsonParser.fromJson(json.getString("comments"), new FeatureListToken().getType());
                            Intrinsics.checkNotNullExpressionValue(commentList, "gson.fromJson(obj.getString(\"comments\"),\n                            object : TypeToken<ArrayList<Comment>>() {}.type)");
                            mediaDetailFragment2.comments = (ArrayList) commentList;
                            mediaDetailFragment2.commonData.msgBundle.put("comments", (ArrayList) commentList);
                            mediaDetailFragment2.showComments();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                case 1:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(mediaDetailFragment2, "this$0");
                    Integer favoriteCode = apiRequest.code;
                    if (favoriteCode == null || favoriteCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        AnalyticsTracker analytics = mediaDetailFragment2.commonData.analytics;
                        Media favoriteMedia = mediaDetailFragment2.media;
                        // A null fragment media makes this check throw a NullPointerException
                        // instead of logging.
                        Intrinsics.checkNotNull(favoriteMedia);
                        analytics.logAddFavorite(favoriteMedia);
                        return;
                    }
                    return;
                case 2:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(mediaDetailFragment2, "this$0");
                    Integer buyCode = apiRequest.code;
                    // The failure path comes first in this branch. Only code 6 hides the loading
                    // state and shows the localized paypalNotAvailable toast; other failure codes
                    // return and leave the button as it is.
                    if (buyCode == null || buyCode.intValue() != 1) {
                        Integer errorCode = apiRequest.code;
                        if (errorCode == null || errorCode.intValue() != 6) {
                            return;
                        }
                        // If sbBuy is not bound, the code 6 path throws naming sbBuy instead of
                        // showing the toast.
                        SButton errorButton = mediaDetailFragment2.sbBuy;
                        if (errorButton != null) {
                            errorButton.hideLoading();
                            Context context = mediaDetailFragment2.requireContext();
                            String message = mediaDetailFragment2.commonData.lang.get(TextKey.paypalNotAvailable);
                            Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.paypalNotAvailable)");
                            new ToastMessage(context, message).show();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sbBuy");
                        throw null;
                    } else {
                        SButton buyButton = mediaDetailFragment2.sbBuy;
                        if (buyButton != null) {
                            // Loading is hidden before the reply is parsed, so a reply that fails
                            // to parse, whose JSONException is swallowed, still ends the loading
                            // state.
                            buyButton.hideLoading();
                            try {
                                JSONObject buyJson = new JSONObject(apiRequest.result);
                                int amount = buyJson.getInt("amount");
                                String link = buyJson.getString("link");
                                // Example: amount 3 stores the media in GI.buyMedia and opens the
                                // returned link. Amount 0 opens nothing and shows the book added
                                // dialog.
                                if (amount > 0) {
                                    mediaDetailFragment2.commonData.GI.buyMedia = mediaDetailFragment2.media;
                                    Intrinsics.checkNotNullExpressionValue(link, "link");
                                    AppUtils.openUrl(link);
                                    return;
                                }
                                mediaDetailFragment2.showBookAddedDialog();
                                return;
                            } catch (JSONException unused) {
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sbBuy");
                            throw null;
                        }
                    }
                case 3:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(mediaDetailFragment2, "this$0");
                    Integer demoCode = apiRequest.code;
                    if (demoCode == null || demoCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        // The whole result is read with EntryListToken's type and walked as
                        // Chapter items. Only those with isDemo set are kept, in reply order.
                        ArrayList chapters = (ArrayList) new Gson().fromJson(apiRequest.result, new EntryListToken().getType());
                        ArrayList demos = new ArrayList();
                        Intrinsics.checkNotNullExpressionValue(chapters, "chapters");
                        for (Chapter chapter : (Iterable<Chapter>) chapters) {
                            if (chapter.isDemo) {
                                demos.add(chapter);
                            }
                        }
                        // With no demo chapter, nothing is stored and playback is left alone.
                        // Example: chapters with isDemo false, true, true give two demos, and the
                        // first of those, the second chapter overall, is the one played.
                        if (demos.size() > 0) {
                            mediaDetailFragment2.commonData.msgBundle.put("demos", demos);
                            // The mini bar stops following the old panel until pollPlaybackState's
                            // collapse refreshes it with the panel that show() builds.
                            mediaDetailFragment2.commonData.activity.playerState.minPanel.progressActive = false;
                            Media demoMedia = mediaDetailFragment2.media;
                            Intrinsics.checkNotNull(demoMedia);
                            // Type id 4 sets player mode 2 and the Audio panel, type id 5 sets
                            // mode 4 and the Video panel, and any other type keeps the current
                            // modes.
                            if (demoMedia.type.id == 4) {
                                PlaybackState playbackState = PlayerService.player;
                                // Each check throws a NullPointerException if PlayerService.player
                                // or the activity's playerState is null at that point.
                                Intrinsics.checkNotNull(playbackState);
                                playbackState.mode = 2;
                                PlayerDragPanel playerController = mediaDetailFragment2.commonData.activity.playerState;
                                Intrinsics.checkNotNull(playerController);
                                playerController.mode = PlayerDragPanel.PanelMode.Audio;
                            } else {
                                Media videoMedia = mediaDetailFragment2.media;
                                Intrinsics.checkNotNull(videoMedia);
                                if (videoMedia.type.id == 5) {
                                    PlaybackState videoPlayback = PlayerService.player;
                                    Intrinsics.checkNotNull(videoPlayback);
                                    videoPlayback.mode = 4;
                                    PlayerDragPanel videoController = mediaDetailFragment2.commonData.activity.playerState;
                                    Intrinsics.checkNotNull(videoController);
                                    videoController.mode = PlayerDragPanel.PanelMode.Video;
                                }
                            }
                            // The demo play is logged before playback starts. setMedia is called
                            // before playUrl receives the same media and the first demo's url.
                            AnalyticsTracker demoAnalytics = mediaDetailFragment2.commonData.analytics;
                            Media loggedMedia = mediaDetailFragment2.media;
                            Intrinsics.checkNotNull(loggedMedia);
                            demoAnalytics.logDemoPlay(loggedMedia);
                            PlaybackState player = PlayerService.player;
                            Intrinsics.checkNotNull(player);
                            Media playedMedia = mediaDetailFragment2.media;
                            Intrinsics.checkNotNull(playedMedia);
                            player.setMedia(playedMedia);
                            PlaybackState urlPlayer = PlayerService.player;
                            Intrinsics.checkNotNull(urlPlayer);
                            Media urlMedia = mediaDetailFragment2.media;
                            // Only the first demo chapter is played; the others are kept only in
                            // msgBundle under demos.
                            String demoUrl = ((Chapter) demos.get(0)).url;
                            Intrinsics.checkNotNullExpressionValue(demoUrl, "demos[0].url");
                            urlPlayer.playUrl(urlMedia, demoUrl);
                            // timerOn is set before pollPlaybackState starts, so the polling
                            // sees it already on.
                            mediaDetailFragment2.timerOn = true;
                            mediaDetailFragment2.pollPlaybackState();
                            return;
                        }
                        return;
                    }
                    return;
                case 4:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(mediaDetailFragment2, "this$0");
                    Integer creditCode = apiRequest.code;
                    if (creditCode == null || creditCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        SButton creditButton = mediaDetailFragment2.sbBuy;
                        if (creditButton != null) {
                            creditButton.hideLoading();
                            // These reads sit outside any inner try, so a missing key raises a
                            // JSONException that the outer catch rethrows unchecked.
                            JSONObject creditJson = new JSONObject(apiRequest.result);
                            boolean enoughCredit = creditJson.getBoolean("enoughCredit");
                            int requiredCredit = creditJson.getInt("requiredCredit");
                            int userCredit = creditJson.getInt("userCredit");
                            boolean iap = creditJson.getBoolean("iap");
                            // With enough credit, the media goes into msgBundle and a confirm
                            // popup is created, then shown through setShown(true).
                            if (enoughCredit) {
                                mediaDetailFragment2.commonData.msgBundle.put("media", mediaDetailFragment2.media);
                                new ConfirmPurchasePopup(mediaDetailFragment2.getPopupManager(), 0);
                                mediaDetailFragment2.getPopupManager().setShown(true);
                                return;
                            }
                            ir.selsavio.app.tools.commonData.AppState appState = mediaDetailFragment2.commonData;
                            AppState.AppMode appMode = appState.appMode;
                            // success is cleared unless the app mode is one of the two tested
                            // AppMode values.
                            if (appMode != AppState.AppMode.CafeBazaar && appMode != AppState.AppMode.Myket) {
                                success = false;
                            }
                            // Example: not enough credit, a matching mode and iap true store
                            // requiredCredit and userCredit and show the purchase popup. iap
                            // false, or another mode, calls startOrder.
                            if (success && iap) {
                                appState.msgBundle.put("requiredCredit", Integer.valueOf(requiredCredit));
                                mediaDetailFragment2.commonData.msgBundle.put("userCredit", Integer.valueOf(userCredit));
                                new PurchasePopup(mediaDetailFragment2.getPopupManager(), 1);
                                mediaDetailFragment2.getPopupManager().setShown(true);
                                return;
                            }
                            mediaDetailFragment2.startOrder();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sbBuy");
                        throw null;
                    }
                    return;
                // Any action outside 0 to 4 reaches this branch and logs a removed favorite on
                // success.
                default:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(mediaDetailFragment2, "this$0");
                    Integer removeCode = apiRequest.code;
                    if (removeCode == null || removeCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        AnalyticsTracker removeAnalytics = mediaDetailFragment2.commonData.analytics;
                        Media removedMedia = mediaDetailFragment2.media;
                        Intrinsics.checkNotNull(removedMedia);
                        removeAnalytics.logRemoveFavorite(removedMedia);
                        return;
                    }
                    return;
            }
        } catch (JSONException e) {
            // A JSONException that escapes a case, such as one from the credit reply, leaves
            // onDone unchecked through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
