package app.ui;

import android.content.Context;

import api.ApiRequest;
import app.popup.ConfirmPurchasePopup;
import app.popup.PurchasePopup;
import core.Analytics;
import core.NetworkUtils;
import app.player.PageProgressModel;
import i18n.Key;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.SButton;
import listener.Callback;
import model.LastMedia;
import model.Track;
import widget.ToastMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one API reply for the book bundle screen. 0 loads, 1 logs a removed favorite, 2 opens a
 * demo, 3 handles a buy link, 4 checks credit, and any other value logs an added favorite.
 */
public final class EbookResponseHandler implements Callback {
    public final int action;
    public final ApiRequest apiRequest;
    public final BookBundleFragment fragment;

    public EbookResponseHandler(ApiRequest apiRequest, BookBundleFragment bookBundleFragment, int action) {
        this.action = action;
        this.apiRequest = apiRequest;
        this.fragment = bookBundleFragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        ApiRequest apiRequest = this.apiRequest;
        BookBundleFragment bookBundleFragment = this.fragment;
        boolean success = true;
        try {
            switch (action) {
                case 0:
                    int loadState = BookBundleFragment.ZERO;
                    k1.a_2.e(apiRequest, "$apiService");
                    k1.a_2.e(bookBundleFragment, "this$0");
                    Integer code = apiRequest.code;
                    // Only code 1 counts as success, and a null code is a failure.
                    if (code == null || code.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        // A parse failure is only printed. Values already assigned stay; for
                        // example, media is replaced even if "children" fails.
                        try {
                            JSONObject json = new JSONObject(apiRequest.result);
                            nb.h_2 jsonParser = new nb.h_2();
                            Object parent = jsonParser.b(json.getString("parent"), LastMedia.class);
                            LastMedia lastMedia = (LastMedia) parent;
                            bookBundleFragment.media = lastMedia;
                            bookBundleFragment.commonData.msgBundle.put("media", lastMedia);
                            // refreshMediaState runs after the new media is in both the fragment
                            // and msgBundle.
                            bookBundleFragment.refreshMediaState();
                            Object children = jsonParser.c(json.getString("children"), new MediaListToken2().getType());
                            bookBundleFragment.bundleItems = (ArrayList) children;
                            bookBundleFragment.setupBundleList(false);
                            Object commentList = jsonParser.c(json.getString("comments"), new ShopItemListType().getType());
                            k1.a_2.d(commentList, "gson.fromJson(obj.getString(\"comments\"),\n                            object : TypeToken<ArrayList<Comment>>() {}.type)");
                            bookBundleFragment.comments = (ArrayList) commentList;
                            bookBundleFragment.commonData.msgBundle.put("comments", (ArrayList) commentList);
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
                    int removeState = BookBundleFragment.ZERO;
                    k1.a_2.e(apiRequest, "$apiService");
                    k1.a_2.e(bookBundleFragment, "this$0");
                    Integer removeCode = apiRequest.code;
                    if (removeCode == null || removeCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        Analytics analytics = bookBundleFragment.commonData.analytics;
                        LastMedia removedMedia = bookBundleFragment.media;
                        k1.a_2.c(removedMedia);
                        analytics.logRemoveFavorite(removedMedia);
                        return;
                    }
                    return;
                case 2:
                    int demoState = BookBundleFragment.ZERO;
                    k1.a_2.e(apiRequest, "$apiService");
                    k1.a_2.e(bookBundleFragment, "this$0");
                    Integer demoCode = apiRequest.code;
                    if (demoCode == null || demoCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        // showDemoReady runs before the chapter list is parsed, so it runs even
                        // when no demo is found.
                        bookBundleFragment.showDemoReady();
                        ArrayList chapters = (ArrayList) new nb.h_2().c(apiRequest.result, new IapAmountListToken().getType());
                        ArrayList demos = new ArrayList();
                        ArrayList demoChapters = new ArrayList();
                        k1.a_2.d(chapters, "chapters");
                        // Tracks are split into demo and non-demo lists, and both are stored only
                        // when at least one demo exists.
                        for (Track track : (Iterable<Track>) chapters) {
                            if (track.isDemo) {
                                demos.add(track);
                            } else {
                                demoChapters.add(track);
                            }
                        }
                        if (demos.size() > 0) {
                            bookBundleFragment.commonData.msgBundle.put("eDemos", demos);
                            bookBundleFragment.commonData.msgBundle.put("eDemoChapters", demoChapters);
                            LastMedia demoMedia = bookBundleFragment.media;
                            k1.a_2.c(demoMedia);
                            // Only type id 2 opens the ebook reader. It is given backgroundColor 2
                            // and this media as its product. Other types store the lists and stop.
                            if (demoMedia.type.id == 2) {
                                ir.selsavio.app.tools.commonData.AppState appState = bookBundleFragment.commonData;
                                PageProgressModel pageProgressModel = appState.eBook;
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
                    int buyState = BookBundleFragment.ZERO;
                    k1.a_2.e(apiRequest, "$apiService");
                    k1.a_2.e(bookBundleFragment, "this$0");
                    Integer buyCode = apiRequest.code;
                    if (buyCode == null || buyCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        SButton buyButton = bookBundleFragment.sbBuy;
                        if (buyButton != null) {
                            buyButton.hideLoading();
                            try {
                                JSONObject buyJson = new JSONObject(apiRequest.result);
                                int amount = buyJson.getInt("amount");
                                String link = buyJson.getString("link");
                                // A positive amount keeps the media in GI.buyMedia and opens the
                                // payment link. Otherwise the book-added dialog is shown.
                                if (amount > 0) {
                                    bookBundleFragment.commonData.GI.buyMedia = bookBundleFragment.media;
                                    k1.a_2.d(link, "link");
                                    NetworkUtils.openLink(link);
                                    return;
                                }
                                bookBundleFragment.showBookAddedDialog();
                                return;
                            } catch (JSONException unused) {
                                return;
                            }
                        } else {
                            k1.a_2.l("sbBuy");
                            throw null;
                        }
                    } else {
                        Integer errorCode = apiRequest.code;
                        // Only code 6 gets the unavailable-payment toast. Other failures leave the
                        // buy button loading.
                        if (errorCode == null || errorCode.intValue() != 6) {
                            return;
                        }
                        SButton errorButton = bookBundleFragment.sbBuy;
                        if (errorButton != null) {
                            errorButton.hideLoading();
                            Context context = bookBundleFragment.a0();
                            String message = bookBundleFragment.commonData.lang.get(Key.paypalNotAvailable);
                            k1.a_2.d(message, "D.lang.get(Key.paypalNotAvailable)");
                            new ToastMessage(context, message).show();
                            return;
                        }
                        k1.a_2.l("sbBuy");
                        throw null;
                    }
                case 4:
                    int creditState = BookBundleFragment.ZERO;
                    k1.a_2.e(apiRequest, "$apiService");
                    k1.a_2.e(bookBundleFragment, "this$0");
                    Integer creditCode = apiRequest.code;
                    if (creditCode == null || creditCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        SButton creditButton = bookBundleFragment.sbBuy;
                        if (creditButton != null) {
                            creditButton.hideLoading();
                            // A JSONException here is not caught locally. The outer catch rethrows
                            // it unchecked.
                            JSONObject creditJson = new JSONObject(apiRequest.result);
                            boolean enoughCredit = creditJson.getBoolean("enoughCredit");
                            int requiredCredit = creditJson.getInt("requiredCredit");
                            int userCredit = creditJson.getInt("userCredit");
                            boolean iap = creditJson.getBoolean("iap");
                            // Enough credit shows the confirm popup. Otherwise the purchase popup
                            // is shown only in CafeBazaar or Myket mode with iap true, and in
                            // every other case placeOrder runs.
                            if (enoughCredit) {
                                bookBundleFragment.commonData.msgBundle.put("media", bookBundleFragment.media);
                                new ConfirmPurchasePopup(bookBundleFragment.getPopupManager(), 0);
                                bookBundleFragment.getPopupManager().setShown(true);
                                return;
                            }
                            ir.selsavio.app.tools.commonData.AppState orderAppState = bookBundleFragment.commonData;
                            AppState.AppMode appMode = orderAppState.appMode;
                            // success is reused as the store-mode flag; it is true on entry here.
                            if (appMode != AppState.AppMode.CafeBazaar && appMode != AppState.AppMode.Myket) {
                                success = false;
                            }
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
                        k1.a_2.l("sbBuy");
                        throw null;
                    }
                    return;
                default:
                    int favoriteState = BookBundleFragment.ZERO;
                    k1.a_2.e(apiRequest, "$apiService");
                    k1.a_2.e(bookBundleFragment, "this$0");
                    Integer favoriteCode = apiRequest.code;
                    if (favoriteCode == null || favoriteCode.intValue() != 1) {
                        success = false;
                    }
                    if (success) {
                        Analytics favoriteAnalytics = bookBundleFragment.commonData.analytics;
                        LastMedia favoriteMedia = bookBundleFragment.media;
                        k1.a_2.c(favoriteMedia);
                        favoriteAnalytics.logAddFavorite(favoriteMedia);
                        return;
                    }
                    return;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
