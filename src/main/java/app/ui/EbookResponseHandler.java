/*
 * Handles finished ApiCall requests for a book bundle screen: onDone reads the call's code and
 * result and updates the BookBundleFragment according to the action number fixed at construction.
 * A code of 1 counts as success in every branch. On other codes most branches do nothing, and only
 * the buy branch reacts, to code 6. Action 0 loads the media, its bundle items and its comments; 1
 * logs a favorite removal; 2 sorts demo tracks and may open the ebook screen; 3 handles a buy
 * link; 4 handles a credit check; any other number logs a favorite addition. Results are shared
 * with other screens through commonData.msgBundle.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import network.api.ApiCall;
import app.popup.ConfirmPurchasePopup;
import app.popup.PurchasePopup;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.PageProgressModel;
import app.language.TextKey;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.SButton;
import callback.Callback;
import model.Media;
import model.Track;
import app.views.anim.ToastMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class EbookResponseHandler implements Callback {
    /**
     * Selects the branch in onDone. Values 0 to 4 have their own case, and every other value takes
     * the add favorite branch.
     */
    public final int action;
    /**
     * onDone only reads code and result from this call; it never starts it.
     */
    public final ApiCall apiRequest;
    public final BookBundleFragment fragment;

    public EbookResponseHandler(ApiCall apiRequest, BookBundleFragment bookBundleFragment, int action) {
        this.action = action;
        this.apiRequest = apiRequest;
        this.fragment = bookBundleFragment;
    }

    @Override
    public final void onDone() {
        int action = this.action;
        ApiCall apiRequest = this.apiRequest;
        BookBundleFragment bookBundleFragment = this.fragment;
        // success starts true and is cleared when the code is missing or not 1. Case 4 reuses it
        // later for the app mode test.
        boolean success = true;
        try {
            switch (action) {
                case 0:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(bookBundleFragment, "this$0");
                    Integer code = apiRequest.code;
                    // A null code counts as failure, the same as any value other than 1.
                    if (code == null || code.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        try {
                            JSONObject json = new JSONObject(apiRequest.result);
                            com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                            Object parent = jsonParser.fromJson(json.getString("parent"), Media.class);
                            Media lastMedia = (Media) parent;
                            // The parent is stored in the fragment and in msgBundle before
                            // refreshMediaState is called.
                            bookBundleFragment.media = lastMedia;
                            bookBundleFragment.commonData.msgBundle.put("media", lastMedia);
                            bookBundleFragment.refreshMediaState();
                            // The steps run in order with no rollback. If reading children or
                            // comments throws a JSONException, the new media is already stored and
                            // refreshed, and the exception is only printed.
                            Object children = jsonParser.fromJson(json.getString("children"), new MediaListToken2().getType());
                            bookBundleFragment.bundleItems = (ArrayList) children;
                            bookBundleFragment.setupBundleList(false);
                            Object commentList = jsonParser.fromJson(json.getString("comments"), new ShopItemListType().getType());
                            Intrinsics.checkNotNullExpressionValue(commentList, "gson.fromJson(obj.getString(\"comments\"),\n                            object : TypeToken<ArrayList<Comment>>() {}.type)");
                            bookBundleFragment.comments = (ArrayList) commentList;
                            bookBundleFragment.commonData.msgBundle.put("comments", (ArrayList) commentList);
                            // Comments go into both the fragment and msgBundle under comments
                            // before updateComments is called.
                            bookBundleFragment.updateComments();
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
                    Intrinsics.checkNotNullParameter(bookBundleFragment, "this$0");
                    Integer removeCode = apiRequest.code;
                    if (removeCode == null || removeCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        AnalyticsTracker analytics = bookBundleFragment.commonData.analytics;
                        Media removedMedia = bookBundleFragment.media;
                        // The fragment's media must be set by this point. A null media makes this
                        // check throw a NullPointerException instead of logging.
                        Intrinsics.checkNotNull(removedMedia);
                        analytics.logRemoveFavorite(removedMedia);
                        return;
                    }
                    return;
                case 2:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(bookBundleFragment, "this$0");
                    Integer demoCode = apiRequest.code;
                    if (demoCode == null || demoCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        // showDemoReady is called for any successful reply, before the track list
                        // is read and whether or not the list holds a demo.
                        bookBundleFragment.showDemoReady();
                        // The result is read with the type from IapAmountListToken and then walked
                        // as Track items.
                        ArrayList chapters = (ArrayList) new com.google.gson.Gson().fromJson(apiRequest.result, new IapAmountListToken().getType());
                        ArrayList demos = new ArrayList();
                        ArrayList demoChapters = new ArrayList();
                        Intrinsics.checkNotNullExpressionValue(chapters, "chapters");
                        // Tracks are split by isDemo: demo tracks go to demos and every other
                        // track goes to demoChapters. For example, tracks with isDemo false, true,
                        // true put one item in demoChapters and two in demos.
                        for (Track track : (Iterable<Track>) chapters) {
                            if (track.isDemo) {
                                demos.add(track);
                            } else {
                                demoChapters.add(track);
                            }
                        }
                        // With no demo tracks, nothing is stored and no screen opens.
                        if (demos.size() > 0) {
                            bookBundleFragment.commonData.msgBundle.put("eDemos", demos);
                            bookBundleFragment.commonData.msgBundle.put("eDemoChapters", demoChapters);
                            Media demoMedia = bookBundleFragment.media;
                            Intrinsics.checkNotNull(demoMedia);
                            // Only a media whose type id is 2 opens the ebook screen. For other
                            // types the two lists are stored and the handler stops.
                            if (demoMedia.type.id == 2) {
                                ir.selsavio.app.tools.commonData.AppState appState = bookBundleFragment.commonData;
                                PageProgressModel pageProgressModel = appState.eBook;
                                // The shared eBook model gets background color 2 and this media
                                // before the ebook fragment is pushed, so both are already set
                                // when that screen is pushed.
                                pageProgressModel.backgroundColor = 2;
                                pageProgressModel.product = bookBundleFragment.media;
                                MainActivity mainActivity = appState.activity;
                                mainActivity.pushFragment(mainActivity.getFragmentStack().ebookFragment);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 3:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(bookBundleFragment, "this$0");
                    Integer buyCode = apiRequest.code;
                    if (buyCode == null || buyCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        SButton buyButton = bookBundleFragment.sbBuy;
                        if (buyButton != null) {
                            // The loading state is cleared before parsing. A malformed reply,
                            // whose JSONException is swallowed below, still ends the button's
                            // loading state.
                            buyButton.hideLoading();
                            try {
                                JSONObject buyJson = new JSONObject(apiRequest.result);
                                int amount = buyJson.getInt("amount");
                                String link = buyJson.getString("link");
                                // With a positive amount, the media is kept in GI.buyMedia and the
                                // returned link is opened. An amount of 0 or below skips the link
                                // and shows the book added dialog. For example, amount 5 opens the
                                // link and amount 0 shows the dialog.
                                if (amount > 0) {
                                    bookBundleFragment.commonData.GI.buyMedia = bookBundleFragment.media;
                                    Intrinsics.checkNotNullExpressionValue(link, "link");
                                    AppUtils.openUrl(link);
                                    return;
                                }
                                bookBundleFragment.showBookAddedDialog();
                                return;
                            } catch (JSONException unused) {
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sbBuy");
                            throw null;
                        }
                    } else {
                        Integer errorCode = apiRequest.code;
                        // Among failure codes, only 6 reaches the UI here: the button stops
                        // loading and a localized toast from TextKey.paypalNotAvailable appears.
                        // Any other code returns without touching the button.
                        if (errorCode == null || errorCode.intValue() != 6) {
                            return;
                        }
                        SButton errorButton = bookBundleFragment.sbBuy;
                        if (errorButton != null) {
                            errorButton.hideLoading();
                            Context context = bookBundleFragment.requireContext();
                            String message = bookBundleFragment.commonData.lang.get(TextKey.paypalNotAvailable);
                            Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(TextKey.paypalNotAvailable)");
                            new ToastMessage(context, message).show();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sbBuy");
                        throw null;
                    }
                case 4:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(bookBundleFragment, "this$0");
                    Integer creditCode = apiRequest.code;
                    if (creditCode == null || creditCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        SButton creditButton = bookBundleFragment.sbBuy;
                        if (creditButton != null) {
                            creditButton.hideLoading();
                            // These reads are outside any inner try, so a missing key raises a
                            // JSONException that the outer catch rethrows unchecked.
                            JSONObject creditJson = new JSONObject(apiRequest.result);
                            boolean enoughCredit = creditJson.getBoolean("enoughCredit");
                            int requiredCredit = creditJson.getInt("requiredCredit");
                            int userCredit = creditJson.getInt("userCredit");
                            boolean iap = creditJson.getBoolean("iap");
                            // With enough credit, the media is put in msgBundle and a confirm
                            // popup is created. setShown(true) is then called on the popup
                            // manager.
                            if (enoughCredit) {
                                bookBundleFragment.commonData.msgBundle.put("media", bookBundleFragment.media);
                                new ConfirmPurchasePopup(bookBundleFragment.getPopupManager(), 0);
                                bookBundleFragment.getPopupManager().setShown(true);
                                return;
                            }
                            ir.selsavio.app.tools.commonData.AppState orderAppState = bookBundleFragment.commonData;
                            AppState.AppMode appMode = orderAppState.appMode;
                            // success is set to false unless the app mode is one of the two tested
                            // AppMode values. The purchase popup therefore needs both such a mode
                            // and iap set to true.
                            if (appMode != AppState.AppMode.CafeBazaar && appMode != AppState.AppMode.Myket) {
                                success = false;
                            }
                            // Example: enoughCredit false, a matching mode and iap true put
                            // requiredCredit and userCredit in msgBundle and show the purchase
                            // popup. iap false, or any other mode, calls placeOrder instead.
                            if (success && iap) {
                                orderAppState.msgBundle.put("requiredCredit", Integer.valueOf(requiredCredit));
                                bookBundleFragment.commonData.msgBundle.put("userCredit", Integer.valueOf(userCredit));
                                new PurchasePopup(bookBundleFragment.getPopupManager(), 1);
                                bookBundleFragment.getPopupManager().setShown(true);
                                return;
                            }
                            bookBundleFragment.placeOrder();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sbBuy");
                        throw null;
                    }
                    return;
                // Every action number other than 0 to 4 lands here and logs an added favorite on
                // success.
                default:
                    Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                    Intrinsics.checkNotNullParameter(bookBundleFragment, "this$0");
                    Integer favoriteCode = apiRequest.code;
                    if (favoriteCode == null || favoriteCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        AnalyticsTracker favoriteAnalytics = bookBundleFragment.commonData.analytics;
                        Media favoriteMedia = bookBundleFragment.media;
                        Intrinsics.checkNotNull(favoriteMedia);
                        favoriteAnalytics.logAddFavorite(favoriteMedia);
                        return;
                    }
                    return;
            }
        } catch (JSONException e) {
            // A JSONException that a case does not catch itself, such as one from the credit
            // reply, leaves onDone as an unchecked throw through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
