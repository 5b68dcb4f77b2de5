/*
 * Turns finished network and init-data loads into screen updates. Each instance pairs a result
 * holder (an ApiCall or an InitDataHolder) with the fragment or popup that asked for it, and
 * onDone() branches on the fixed task number to parse the result and update that screen. Most
 * branches act only when the ApiCall's code is 1: they parse its result text with Gson or
 * org.json, hide a loading indicator, and fill views, lists or shared fields on commonData. Some
 * branches start further work that calls back into this class: the logout branch loads init data
 * with a type-18 task, and the shop's init branch starts a gift check that a type-20 task answers.
 * Checked exceptions from parsing leave onDone() unchanged through sneakyThrow.
 */
package app.tasks;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import app.ui.AboutFragment;
import app.ui.AuthorFragment;
import app.ui.BaseFragment;
import app.ui.BookRequestFragment;
import app.ui.BoughtListFragment;
import app.ui.CommentsFragment;
import app.ui.FileListTypeToken;
import app.ui.ItemClickListener;
import app.ui.ItemListToken;
import app.ui.ObjectListToken;
import app.ui.ItemListTypeToken;
import app.ui.LabelDetailFragment;
import app.ui.LibraryFragment;
import app.ui.LibraryListType;
import app.ui.LoginFragment;
import app.ui.OrderFragment;
import app.ui.PostalBuyFragment;
import app.ui.QueueListToken;
import app.ui.RatingFragment;
import app.ui.RefreshListener;
import app.ui.SettingsFragment;
import app.ui.ShopFragment;
import app.ui.SubscribeFragment;
import app.ui.SubscriptionDetailFragment;
import app.ui.SupportFragment;
import app.ui.TransactionsFragment;
import app.ui.UserListToken;

import model.Media;
import model.Purchase;
import model.Section;
import model.ShopItem;
import model.SupportTicket;
import model.Thumbnail;

import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.SubscribeLayoutManager;
import ir.selsavio.app.views.Title;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import app.popup.BookAddedClickListener;
import app.popup.ConfirmPurchasePopup;
import app.popup.GiftPopup2;
import app.popup.GiftSuggestionPopup;
import app.popup.MediaListToken;
import app.popup.MediaListTypeToken;
import app.popup.PurchasePopup;

import app.ui.adapter.BookItem;
import app.ui.adapter.FaqAdapter;
import app.ui.adapter.MediaAdapter;
import app.ui.adapter.MediaItem;
import app.ui.adapter.MediaSmallAdapter;
import app.ui.adapter.OrderAdapter;
import app.ui.adapter.OrderItem;
import app.ui.adapter.ReplyState;
import app.ui.adapter.SelectableChoice;
import app.ui.adapter.SubscriptionAdapter;
import app.ui.adapter.TrackRef;
import app.ui.adapter.TransactionAdapter;

import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.PriceFormatter;
import app.player.ReferrerClientHolder;
import app.player.ReferrerStateListener;

import app.util.PersianCalendar;
import app.userdata.LanguageData;
import app.init.InitDataHolder;
import app.language.TextKey;
import callback.Callback;
import marker.OverloadMarker;
import app.views.anim.MessageDialog;
import network.api.ApiCall;
import network.api.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Callback object whose behaviour is selected by {@link #taskType}; the two captured
 * values are kept in {@link #primary} and {@link #secondary}.
 */
public final class ResponseTask implements
        Callback {

    /**
     * Fixed by the constructor and never changed: 6 to 29, all read by onDone() (types 1 to 5 were
     * library lambdas, kept in ResponseTaskLibrary).
     */
    public final int taskType;
    /**
     * First constructor argument. For types 11, 20 and 28 it is the fragment or popup; for every
     * other type it is the ApiCall or InitDataHolder. onDone() casts it to match the stored type,
     * so the pairing must not change.
     */
    public final Object primary;
    /**
     * Second constructor argument, cast in onDone() in the opposite role from primary.
     */
    public final Object secondary;


    /**
     * Type 11 keeps the fragment in primary and the ApiCall in secondary, the reverse of most
     * constructors, and the case-11 branch casts in that order.
     */
    public ResponseTask(LabelDetailFragment fragment, ApiCall apiService) {

        this.taskType = 11;
        this.primary = fragment;
        this.secondary = apiService;

    }

    /**
     * Type 20 is built by the case-19 branch for its gift check. The shop fragment comes first so
     * the case-20 branch reads it from primary.
     */
    public ResponseTask(ShopFragment fragment, ApiCall apiService) {

        this.taskType = 20;
        this.primary = fragment;
        this.secondary = apiService;

    }

    /**
     * Type 28 also puts the popup first; handleSubscriptionResponse() reads it that way.
     */
    public ResponseTask(GiftPopup2 popup, ApiCall apiService) {

        this.taskType = 28;
        this.primary = popup;
        this.secondary = apiService;

    }

    public ResponseTask(ApiCall apiService, CommentsFragment fragment) {

        this.taskType = 10;
        this.primary = apiService;
        this.secondary = fragment;

    }

    /**
     * From here on the ApiCall comes first and the screen second. These constructors differ only
     * in the number they store, which selects the onDone() branch.
     */
    public ResponseTask(ApiCall apiService, AboutFragment fragment) {

        this.taskType = 6;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, AuthorFragment fragment) {

        this.taskType = 7;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, LibraryFragment fragment) {

        this.taskType = 12;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, SubscribeFragment fragment) {

        this.taskType = 21;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, SubscriptionDetailFragment fragment) {

        this.taskType = 22;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, SupportFragment fragment) {

        this.taskType = 23;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, OrderFragment fragment) {

        this.taskType = 14;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, BookRequestFragment fragment) {

        this.taskType = 8;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, SettingsFragment fragment) {

        this.taskType = 17;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, TransactionsFragment fragment) {

        this.taskType = 24;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, PostalBuyFragment fragment) {

        this.taskType = 15;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, RatingFragment fragment) {

        this.taskType = 16;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, BoughtListFragment fragment) {

        this.taskType = 9;
        this.primary = apiService;
        this.secondary = fragment;

    }

    public ResponseTask(ApiCall apiService, PurchasePopup popup) {

        this.taskType = 25;
        this.primary = apiService;
        this.secondary = popup;

    }

    /**
     * Type 29 has no case label of its own and reaches loadSimilarAndFavorite() through the
     * default branch.
     */
    public ResponseTask(ApiCall apiService, GiftSuggestionPopup popup) {

        this.taskType = 29;
        this.primary = apiService;
        this.secondary = popup;

    }

    /**
     * Type 26 is handled by showBookAddedDialog().
     */
    public ResponseTask(ApiCall apiService, ConfirmPurchasePopup popup) {

        this.taskType = 26;
        this.primary = apiService;
        this.secondary = popup;

    }

    /**
     * This constructor takes the same first two argument types as type 26. The marker only picks
     * this overload so that onDone() takes the refresh path instead of the "book added" dialog, and
     * it is not stored.
     */
    public ResponseTask(ApiCall apiService, ConfirmPurchasePopup popup, OverloadMarker marker) {

        this.taskType = 27;
        this.primary = apiService;
        this.secondary = popup;

    }


    /**
     * The three InitDataHolder constructors (types 13, 18 and 19) share one guard in onDone(): the
     * loaded init data is stored only when its shopItems is not null.
     */
    public ResponseTask(InitDataHolder initHandler, LoginFragment fragment) {

        this.taskType = 13;
        this.primary = initHandler;
        this.secondary = fragment;

    }

    public ResponseTask(InitDataHolder initHandler, SettingsFragment fragment) {

        this.taskType = 18;
        this.primary = initHandler;
        this.secondary = fragment;

    }

    /**
     * Type 19 is the shop's init callback. Besides storing init data, its branch starts the gift
     * check, the version check, the messaging-token request and the install-referrer connection.
     */
    public ResponseTask(InitDataHolder initHandler, ShopFragment fragment) {

        this.taskType = 19;
        this.primary = initHandler;
        this.secondary = fragment;

    }

    /**
     * Runs when the load finishes. For ApiCall tasks, code 1 is the only success value checked,
     * except in type 25, which also handles 6. In most branches any other code, including null,
     * leaves the screen unchanged and the loading indicator still showing.
     */
    @Override
    public final void onDone() {

        // JSON parsing below throws checked JSONException. The catch at the end rethrows it
        // unchanged through sneakyThrow, because onDone() cannot declare checked exceptions.
        try {

            // Each case casts primary and secondary to the types its constructor stored; a
            // mismatched pair would throw ClassCastException here.
            switch (taskType) {

                case 6:

                    ApiCall apiService = (ApiCall) primary;

                    AboutFragment fragment = (AboutFragment) secondary;

                    if (apiService.code != null && apiService.code == 1) {

                        // The loading indicator is hidden only on success; a failed request leaves
                        // it running.
                        fragment.titleView.hideLoading();

                        // The result is a JSON object whose "value" string holds the text. A
                        // missing key makes getString throw JSONException, which leaves through
                        // the outer catch.
                        JSONObject jo = new JSONObject(apiService.result);

                        String aboutHtml = jo.getString("value");

                        // escaped line breaks in the text become real ones
                        aboutHtml = Pattern.compile("\\\\r\\\\n").matcher(aboutHtml).replaceAll(System.getProperty("line.separator"));
                        // This runs after the pair replacement above. In the reverse order, the
                        // escaped pair backslash-r backslash-n would turn into two line breaks
                        // instead of one.
                        aboutHtml = Pattern.compile("\\\\n").matcher(aboutHtml).replaceAll(System.getProperty("line.separator"));
                        aboutHtml = Pattern.compile("\\\\r").matcher(aboutHtml).replaceAll(System.getProperty("line.separator"));

                        fragment.aboutText.setText(aboutHtml);

                    }

                    break;

                case 7:

                    ApiCall apiService2 = (ApiCall) primary;

                    AuthorFragment fragment2 = (AuthorFragment) secondary;

                    if (apiService2.code != null && apiService2.code == 1) {

                        fragment2.getTitleView().hideLoading();

                        // Gson maps the whole result onto ShopItem, but only its medias list is
                        // used.
                        ShopItem shopItem = new Gson().fromJson(apiService2.result, ShopItem.class);

                        fragment2.setMedias(shopItem.medias, false);

                    }

                    break;

                case 8:

                    ApiCall apiService3 = (ApiCall) primary;

                    BookRequestFragment bookRequestFragment = (BookRequestFragment) secondary;

                    if (apiService3.code != null && apiService3.code == 1) {

                        bookRequestFragment.sendButton.hideLoading();

                        // The dialog takes the fragment's context before popFragment() runs, while
                        // the fragment is still attached, because requireContext() throws once it
                        // is detached.
                        MessageDialog messageDialog = new MessageDialog(bookRequestFragment.requireContext(),
                                bookRequestFragment.commonData.lang.get(TextKey.bookRequestMsg));

                        messageDialog.show();

                        bookRequestFragment.commonData.activity.popFragment();

                    }

                    break;

                case 9:

                    ApiCall apiService4 = (ApiCall) primary;

                    BoughtListFragment fragment3 = (BoughtListFragment) secondary;

                    if (apiService4.code != null && apiService4.code == 1) {

                        fragment3.titleView.hideLoading();
                        // The token object only supplies the Type handed to Gson. The result is
                        // assigned to List<Section> with no runtime check of the element types.
                        List<Section> items = new Gson()
                                .fromJson(apiService4.result, new LibraryListType().getType());

                        // Only the first section is shown. An empty list adds nothing.
                        if (!items.isEmpty()) {

                            Section libraryItems = items.get(0);

                            fragment3.populateGrid(libraryItems.medias, false);

                        }

                    }

                    break;

                case 10:

                    ApiCall apiService5 = (ApiCall) primary;

                    CommentsFragment fragment5 = (CommentsFragment) secondary;

                    if (apiService5.code != null && apiService5.code == 1) {

                        fragment5.tTitle.hideLoading();
                        // The comments field is replaced as a whole on each response, and
                        // updateComments() then renders from it.
                        fragment5.comments = new Gson()
                                .fromJson(apiService5.result, new FileListTypeToken().getType());

                        fragment5.updateComments(false);

                    }

                    break;

                case 11:

                    LabelDetailFragment detailFragment = (LabelDetailFragment) primary;

                    ApiCall response = (ApiCall) secondary;

                    // Loading is hidden before the code check, so a failed page request also stops
                    // the indicator.
                    detailFragment.title.hideLoading();

                    if (response.code != null && response.code == 1) {

                        List<Media> labels = new Gson()
                                .fromJson(response.result, new ObjectListToken().getType());

                        detailFragment.mediaRecycler.setVisibility(View.VISIBLE);

                        // Page 1 starts a fresh list and adapter; any other page appends to the
                        // existing mediaItems and adapter. A later page therefore needs a page-1
                        // response to have run first. Example: page 1 with 20 labels builds a
                        // 20-item list; page 2 with 20 more grows it to 40 and only notifies.
                        boolean isFirstPage;
                        if (detailFragment.page == 1) isFirstPage = true;
                        else isFirstPage = false;

                        if (isFirstPage) detailFragment.mediaItems = new ArrayList<>();

                        for (int i = 0; i < labels.size(); i++) {

                            detailFragment.mediaItems.add(new MediaItem(labels.get(i)));

                        }

                        if (isFirstPage) {

                            detailFragment.adapter = new MediaAdapter(detailFragment.mediaItems);
                            detailFragment.mediaRecycler.setAdapter(detailFragment.adapter);

                            // The layout manager is attached only on the first page; later pages
                            // keep the one already set.
                            detailFragment.mediaRecycler.setLayoutManager(detailFragment.layoutManager);

                        } else {

                            // The whole list is rebound because the appended range is not tracked
                            // here.
                            detailFragment.adapter.notifyDataSetChanged();

                        }

                    }

                    break;

                case 12:

                    ApiCall apiService6 = (ApiCall) primary;

                    LibraryFragment libraryFragment = (LibraryFragment) secondary;

                    if (apiService6.code != null && apiService6.code == 1) {

                        libraryFragment.tTitle.hideLoading();
                        Gson gson = new Gson();

                        List<Section> items = gson.fromJson(apiService6.result,
                                new ItemListTypeToken().getType());

                        // The parsed sections go into shared state and are saved, and only after
                        // both steps are the library views rebuilt.
                        libraryFragment.commonData.GI.libraryData.setLibraryItems(items);

                        libraryFragment.commonData.save();

                        libraryFragment.buildLibraryViews();

                    }

                    break;

                case 13:

                    InitDataHolder initHandler = (InitDataHolder) primary;

                    LoginFragment loginFragment = (LoginFragment) secondary;

                    // When shopItems is null, the new init data is dropped: nothing is stored,
                    // saved or put into msgBundle.
                    if (initHandler.initData.shopItems != null) {

                        loginFragment.commonData.GI.initData = initHandler.initData;

                        loginFragment.commonData.save();

                        loginFragment.commonData.msgBundle.put("initData", initHandler.initData);

                    }

                    break;

                case 14:

                    ApiCall apiService7 = (ApiCall) primary;

                    OrderFragment fragment14 = (OrderFragment) secondary;

                    if (apiService7.code != null && apiService7.code == 1) {

                        fragment14.titleView.hideLoading();
                        List<Purchase> purchases =
                                new Gson()
                                        .fromJson(apiService7.result, new UserListToken().getType());

                        // An empty purchase list only makes the no-book layout visible; ordersList
                        // keeps its previous visibility and adapter.
                        if (purchases.size() == 0) {

                            fragment14.noBookLayout.setVisibility(View.VISIBLE);

                        } else {

                            fragment14.ordersList.setVisibility(View.VISIBLE);

                            // orders is replaced on every response, so rows from an earlier
                            // response are not kept.
                            fragment14.orders = new ArrayList<>();

                            for (Purchase purchase : purchases) {

                                // Prices are formatted as Toman by default and redone as Dollar
                                // only for the exact code USD; a null or any other currency stays
                                // Toman. The equals call is made on the literal, so a null
                                // currency does not throw.
                                String price = PriceFormatter.formatPriceByCurrency(purchase.rawPrice, LanguageData.Currency.Toman);

                                if ("USD".equals(purchase.currency)) {

                                    price = PriceFormatter.formatPriceByCurrency(purchase.rawPrice, LanguageData.Currency.Dollar);

                                }

                                String persianDateString = PersianCalendar.formatDate(purchase.ts);

                                // Each row gets a new empty Media, so only the price and date text
                                // come from the purchase.
                                OrderItem newItem =
                                        new OrderItem(new Media(), price, persianDateString);

                                fragment14.orders.add(newItem);

                            }

                            // A new adapter and layout manager are set on every response instead
                            // of updating the old ones.
                            OrderAdapter d_adapter = new OrderAdapter(fragment14.orders);

                            fragment14.ordersList.setAdapter(d_adapter);

                            fragment14.ordersList.setLayoutManager(new LinearLayoutManager(fragment14.getContext()));

                        }

                    }

                    break;

                case 15:

                    ApiCall apiService8 = (ApiCall) primary;

                    PostalBuyFragment fragment9 = (PostalBuyFragment) secondary;

                    if (apiService8.code != null && apiService8.code == 1) {

                        // Loading is hidden before parsing, so a malformed body still clears the
                        // button.
                        fragment9.buyButton.hideLoading();

                        try {

                            JSONObject jo = new JSONObject(apiService8.result);

                            int amount = jo.getInt("amount");

                            String paymentLink = jo.getString("link");

                            // Only a positive amount stores the media on shared state and opens
                            // the payment link. Zero or less does nothing more here, whereas type
                            // 25 shows a dialog in that case.
                            if (amount > 0) {

                                fragment9.commonData.GI.buyMedia = fragment9.media;

                                AppUtils.openUrl(paymentLink);

                            }

                        } catch (JSONException e) {

                            // a malformed response is ignored

                        }

                    }

                    break;

                case 16:

                    ApiCall apiService9 = (ApiCall) primary;

                    RatingFragment ratingFragment = (RatingFragment) secondary;

                    // Nothing is hidden in this branch; success only shows the rate-sent message.
                    if (apiService9.code != null && apiService9.code == 1) {

                        MessageDialog msgDialog =
                                new MessageDialog(
                                        ratingFragment.requireContext(),
                                        ratingFragment.commonData.lang.get(TextKey.yourRateSent));

                        msgDialog.show();

                    }

                    break;

                case 17:

                    ApiCall apiService10 = (ApiCall) primary;

                    SettingsFragment fragment6 = (SettingsFragment) secondary;

                    if (apiService10.code != null && apiService10.code == 1) {

                        // The logout event is logged first, before the local tables and shared
                        // fields below are cleared.
                        AnalyticsTracker analytics = fragment6.commonData.analytics;
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", analytics.getUserId());
                        bundle.putLong("time", analytics.getTimeSeconds());
                        analytics.firebase.logEvent("logout", bundle);

                        MessageDialog msgDialog = new MessageDialog(fragment6.requireContext(),
                                fragment6.commonData.lang.get(TextKey.successfulLogout));

                        msgDialog.show();

                        // Six DAO tables are emptied one after another on the calling thread.
                        fragment6.commonData.db.bookmarkDao().deleteAll();
                        fragment6.commonData.db.eBookmarkDao().deleteAll();
                        fragment6.commonData.db.mediaDao().deleteAll();
                        fragment6.commonData.db.lastInfoDao().deleteAll();
                        fragment6.commonData.db.playTimeDao().deleteAll();
                        fragment6.commonData.db.appTimeDao().deleteAll();

                        // These fields are set to null, and GI.init() runs only after all of them.
                        fragment6.commonData.GI.user = null;
                        fragment6.commonData.GI.buyMedia = null;
                        fragment6.commonData.GI.isSubscribed = null;
                        fragment6.commonData.GI.statistics = null;
                        fragment6.commonData.GI.chapterData = null;
                        fragment6.commonData.GI.reminderData = null;
                        fragment6.commonData.GI.goalData = null;
                        fragment6.commonData.GI.giftData = null;
                        fragment6.commonData.GI.analyticsData = null;
                        fragment6.commonData.GI.eBookData = null;
                        fragment6.commonData.GI.basketData = null;
                        fragment6.commonData.GI.init();

                        fragment6.commonData.mobile = "missing";

                        fragment6.refreshContent();

                        fragment6.commonData.activity.getFragmentStack().needsReload = true;

                        // initHandler is the local declared under case 13; switch cases share one
                        // block scope, so it is assigned here before use. Its listener is a
                        // type-18 task, so the case-18 branch stores the newly loaded init data.
                        initHandler = new InitDataHolder();

                        initHandler.listener = new ResponseTask(initHandler, fragment6);

                        initHandler.load();

                        // save() follows load() here, and the type-18 branch calls save() again
                        // when it runs.
                        fragment6.commonData.save();

                        // Loading is hidden last, after the clearing and the reload have both been
                        // started.
                        fragment6.title.hideLoading();

                    }

                    break;

                case 18:

                    // This branch matches type 13 but serves the settings screen after logout. It
                    // reuses the locals declared in cases 13 and 17.
                    initHandler = (InitDataHolder) primary;

                    fragment6 = (SettingsFragment) secondary;

                    if (initHandler.initData.shopItems != null) {

                        fragment6.commonData.GI.initData = initHandler.initData;

                        fragment6.commonData.save();

                        fragment6.commonData.msgBundle.put("initData", initHandler.initData);

                    }

                    break;

                case 19:

                    initHandler = (InitDataHolder) primary;

                    ShopFragment fragment28 = (ShopFragment) secondary;

                    if (initHandler.initData.shopItems != null) {

                        fragment28.commonData.GI.initData =
                                initHandler.initData;

                        fragment28.commonData.save();

                        fragment28.commonData.msgBundle.put("initData", initHandler.initData);

                        // The shop list is rebound only after the new init data is stored and
                        // saved.
                        fragment28.bindShopList();

                        // A non-zero gift id starts a checkGift request with the token and that
                        // id. The type-20 callback sets the id back to 0 before anything else, so
                        // a later init run skips this check unless the id is set again.
                        if (fragment28.commonData.GI.giftData.getId() != 0) {

                            Call<ApiResponse> call = fragment28.getApiInterface().checkGift(
                                    fragment28.commonData.token,
                                    fragment28.commonData.GI.giftData.getId());

                            ApiCall giftCall = new ApiCall(call);

                            giftCall.setListener(new ResponseTask(fragment28, giftCall)).start();

                        }

                        // Any exception in the version check, such as a package lookup failure or
                        // a null shopData or version, is printed and ignored. The token, referrer
                        // and refresh steps below still run.
                        try {

                            int onlineVersionCode = fragment28.shopData.version.code;

                            int minimumVersionCode = fragment28.shopData.version.minCode;

                            PackageInfo pInfo = fragment28.commonData.activity.getPackageManager().getPackageInfo(
                                    fragment28.commonData.activity.getPackageName(),
                                    0);

                            int currentVersionCode = pInfo.versionCode;

                            // Example: with minCode 45 and code 52, version 50 gets the optional
                            // dialog, 40 gets the forced one, and 52 or above gets neither. The
                            // two ranges do not overlap, so at most one dialog is shown.
                            if (currentVersionCode >= minimumVersionCode &&
                                    currentVersionCode < onlineVersionCode) {

                                fragment28.showOptionalUpdateDialog();

                            } else if (currentVersionCode < minimumVersionCode) {

                                fragment28.showForceUpdateDialog();

                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                        // sendFCMToken is a Boolean: both null and false request a messaging
                        // token, and its completion goes to a RefreshListener built with the
                        // fragment and the value 1.
                        if (fragment28.commonData.GI.sendFCMToken == null ||
                                !fragment28.commonData.GI.sendFCMToken) {

                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new RefreshListener(fragment28, 1));

                        }

                        // The install referrer follows the same null-or-false rule; the new
                        // holder's client connects with a listener that receives the holder
                        // itself.
                        if (fragment28.commonData.GI.sendInstallReferrer == null ||
                                fragment28.commonData.GI.sendInstallReferrer.equals(false)) {

                            ReferrerClientHolder referrer = new ReferrerClientHolder();

                            referrer.referrerClient.startConnection(
                                    new ReferrerStateListener(referrer));

                        }

                        // The refresh indicator is stopped only on this path; when shopItems is
                        // null it is left as it was.
                        fragment28.refreshLayout.setRefreshing(false);

                    }

                    break;

                case 20:

                    fragment28 = (ShopFragment) primary;

                    ApiCall apiService11 = (ApiCall) secondary;

                    // The gift id is cleared before the code check, so a failed check is not
                    // repeated either.
                    fragment28.commonData.GI.giftData.setId(0);

                    if (apiService11.code != null && apiService11.code == 1) {

                        fragment28.showUpdateMessage(
                                fragment28.commonData.lang.get(TextKey.successfulGift));

                        // The analytics event is sent only when the gift has a media. It reads
                        // that media's id, type text and category text, so these must be non-null.
                        if (fragment28.commonData.GI.giftData.getMedia() != null) {

                            AnalyticsTracker analytics = fragment28.commonData.analytics;
                            Media media = fragment28.commonData.GI.giftData.getMedia();
                            Bundle bundle = new Bundle();
                            bundle.putInt("mediaId", media.id);
                            bundle.putString("mediaType", media.type.text);
                            bundle.putString("category", media.category.text);
                            bundle.putInt("userId", analytics.getUserId());
                            bundle.putLong("time", analytics.getTimeSeconds());
                            analytics.firebase.logEvent("gift", bundle);
                            analytics.addNps(12);

                        }

                    } else {

                        // Any code other than 1, including null, shows the unsuccessful-gift
                        // message.
                        fragment28.showUpdateMessage(
                                fragment28.commonData.lang.get(TextKey.unsuccessfulGift));

                    }

                    break;

                case 21:

                    // This reuses the ApiCall local declared in case 17.
                    apiService10 = (ApiCall) primary;

                    SubscribeFragment subscribeFragment = (SubscribeFragment) secondary;

                    if (apiService10.code != null && apiService10.code == 1) {

                        subscribeFragment.title.hideLoading();

                        // The parsed object is kept on the fragment as subscriptionInfo. The
                        // hasSubscription and remainingTime reads below use it, and getBoolean or
                        // getString throws JSONException if a key is missing.
                        subscribeFragment.subscriptionInfo = new JSONObject(apiService10.result);

                        JSONObject banner = subscribeFragment.subscriptionInfo.getJSONObject("banner");

                        int width = banner.getInt("width");

                        int height = banner.getInt("height");

                        String imageLink = banner.getString("imgLink");

                        ViewGroup.LayoutParams params = subscribeFragment.backIcon.getLayoutParams();

                        DisplayMetrics metrics = new DisplayMetrics();
                        ActivityMetrics.fillDisplayMetrics(AppState.getInstance().activity, metrics);
                        int screenWidth = metrics.widthPixels;

                        // The banner keeps the server's aspect ratio at full screen width, using
                        // integer math. Example: width 1200 and height 400 on a 1080-pixel screen
                        // give 1080*400/1200 = 360. A width of 0 throws ArithmeticException out of
                        // onDone().
                        int screenHeight = screenWidth * height / width;
                        params.height = screenHeight;

                        Glide.with(subscribeFragment.requireContext())
                                .load(imageLink).into(subscribeFragment.backIcon);

                        JSONArray items = subscribeFragment.subscriptionInfo.getJSONArray("items");

                        ArrayList<ReplyState> data = new ArrayList<>();

                        int visibleItems = items.length();
                        // One slot more than the item count is used when sizing thumbnails.
                        // Example: 4 items on a 1080-pixel screen give 1080/5 = 216 px wide and
                        // 216*2/3 = 144 px tall thumbnails.
                        int itemsCount = visibleItems + 1;

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        ActivityMetrics.fillDisplayMetrics(AppState.getInstance().activity, displayMetrics);
                        int width_ = displayMetrics.widthPixels;

                        int thumbnailWidth = width_ / itemsCount;
                        int thumbnailHeight = thumbnailWidth * 2 / 3;

                        // The lists and both rows are reset first, so a repeated response replaces
                        // the earlier thumbnails instead of adding to them.
                        subscribeFragment.thumbnails1 = new ArrayList<>();
                        subscribeFragment.thumbnails2 = new ArrayList<>();
                        subscribeFragment.titles = new ArrayList<>();
                        subscribeFragment.descriptions = new ArrayList<>();

                        subscribeFragment.thumbnailsRow1.removeAllViews();
                        subscribeFragment.thumbnailsRow2.removeAllViews();

                        // Items are handled in order, so index i is the same position in data,
                        // thumbnails1, thumbnails2, titles and descriptions.
                        for (int i = 0; i < items.length(); i++) {

                            JSONObject serverItem = items.getJSONObject(i);

                            Thumbnail item = new Thumbnail();
                            item.id = serverItem.getInt("id");
                            item.imageLink = serverItem.getString("imageLink");
                            item.width = serverItem.getInt("width");
                            item.height = serverItem.getInt("height");

                            ReplyState detailImage = new ReplyState(item, false);
                            data.add(detailImage);

                            ImageView thumbnail1 = new ImageView(subscribeFragment.requireContext());
                            String thumbnailLink1 = serverItem.getString("thumbnailLink1");
                            thumbnail1.setLayoutParams(new LinearLayout.LayoutParams(
                                    thumbnailWidth, thumbnailHeight));
                            Glide.with(subscribeFragment.requireContext())
                                    .load(thumbnailLink1).into(thumbnail1);
                            // Only the first-row thumbnail gets a click listener, built with the
                            // item's index.
                            thumbnail1.setOnClickListener(new ItemClickListener(subscribeFragment, i));
                            subscribeFragment.thumbnails1.add(thumbnail1);
                            subscribeFragment.thumbnailsRow1.addView(thumbnail1);

                            ImageView thumbnail2 = new ImageView(subscribeFragment.requireContext());
                            String thumbnailLink2 = serverItem.getString("thumbnailLink2");
                            thumbnail2.setLayoutParams(new LinearLayout.LayoutParams(
                                    thumbnailWidth, thumbnailHeight));
                            Glide.with(subscribeFragment.requireContext())
                                    .load(thumbnailLink2).into(thumbnail2);
                            subscribeFragment.thumbnails2.add(thumbnail2);
                            subscribeFragment.thumbnailsRow2.addView(thumbnail2);

                            String title = serverItem.getString("title");
                            subscribeFragment.titles.add(title);

                            String description = serverItem.getString("description");
                            subscribeFragment.descriptions.add(description);

                        }

                        SubscriptionAdapter adapter = new SubscriptionAdapter(data);
                        subscribeFragment.itemList.setAdapter(adapter);

                        subscribeFragment.itemList.setLayoutManager(new SubscribeLayoutManager(
                                subscribeFragment.requireContext()));
                        // The fling listener is cleared first because
                        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when
                        // one is already set, which a second response would otherwise hit.
                        subscribeFragment.itemList.setOnFlingListener(null);

                        SnapHelper pagerSnapHelper = new PagerSnapHelper();

                        pagerSnapHelper.attachToRecyclerView(subscribeFragment.itemList);

                        // Posting queues the runnable on the UI thread after the current pass,
                        // once the adapter, layout manager and snap helper are in place.
                        subscribeFragment.itemList.post(new TaskRunnable(subscribeFragment));

                        subscribeFragment.backIcon.setVisibility(View.VISIBLE);
                        subscribeFragment.thumbnailsRow1.setVisibility(View.VISIBLE);
                        subscribeFragment.thumbnailsRow2.setVisibility(View.VISIBLE);
                        subscribeFragment.itemList.setVisibility(View.VISIBLE);
                        subscribeFragment.itemTitle.setVisibility(View.VISIBLE);
                        subscribeFragment.itemDescription.setVisibility(View.VISIBLE);

                        // isSubscribed always ends up as a non-null Boolean here, replacing the
                        // null that the logout branch leaves.
                        if (subscribeFragment.subscriptionInfo.getBoolean("hasSubscription")) {

                            subscribeFragment.commonData.GI.isSubscribed = true;

                            String extensionText = subscribeFragment.commonData.lang.get(TextKey.extSubscribe);

                            subscribeFragment.title.setText(extensionText);

                        } else {

                            subscribeFragment.commonData.GI.isSubscribed = false;

                            String subscribeText = subscribeFragment.commonData.lang.get(TextKey.subscribe);

                            subscribeFragment.title.setText(subscribeText);

                        }

                        String remainingTime = subscribeFragment.subscriptionInfo.getString("remainingTime");

                        // remainedText is shown only for non-empty text; otherwise its visibility
                        // is left unchanged.
                        if (!PriceFormatter.isNullOrEmpty(remainingTime)) {

                            subscribeFragment.remainedText.setVisibility(View.VISIBLE);
                            subscribeFragment.remainedText.setText(remainingTime);

                        }

                    }

                    break;

                case 22:

                    ApiCall apiService22 = (ApiCall) primary;

                    SubscriptionDetailFragment fragment22 = (SubscriptionDetailFragment) secondary;

                    if (apiService22.code != null && apiService22.code == 1) {

                        fragment22.getTitle().hideLoading();

                        ShopItem shopItem = new Gson().fromJson(apiService22.result, ShopItem.class);

                        fragment22.loadMedias(shopItem.medias, false);

                    }

                    break;

                case 23:

                    ApiCall apiService12 = (ApiCall) primary;

                    SupportFragment fragment4 = (SupportFragment) secondary;

                    if (apiService12.code != null && apiService12.code == 1) {

                        fragment4.title.hideLoading();
                        fragment4.faqs = new Gson()
                                .fromJson(apiService12.result, new QueueListToken().getType());

                        // faqItems is rebuilt from scratch from the newly parsed faqs on every
                        // response.
                        fragment4.faqItems = new ArrayList<>();

                        for (SupportTicket faq : fragment4.faqs) {

                            fragment4.faqItems.add(new SelectableChoice(faq.title, faq.message));

                        }

                        // One choice with a null title and message is always appended after the
                        // FAQs, so the list holds one more item than faqs.
                        fragment4.faqItems.add(new SelectableChoice(null, null));

                        FaqAdapter adapter = new FaqAdapter(fragment4.faqItems);

                        fragment4.faqList.setAdapter(adapter);

                        fragment4.faqList.setLayoutManager(new LinearLayoutManager(fragment4.getContext()));

                    }

                    break;

                case 24:

                    loadTransactions();

                    break;

                case 25:

                    ApiCall apiService14 = (ApiCall) primary;

                    PurchasePopup purchasePopup = (PurchasePopup) secondary;

                    // The loading indicator is hidden only for codes 1 and 6; any other code
                    // leaves the action button loading.
                    if (apiService14.code != null && apiService14.code == 1) {

                        purchasePopup.getActionButton().hideLoading();

                        try {

                            JSONObject jo = new JSONObject(apiService14.result);

                            int amount = jo.getInt("amount");

                            String paymentLink = jo.getString("link");

                            // A positive amount stores the payload as the media being bought and
                            // opens the payment page. Zero or less shows the book-added dialog
                            // instead.
                            if (amount > 0) {

                                // payload is cast to Media, so this popup's payload must hold a
                                // Media.
                                purchasePopup.getCommonData().GI.buyMedia = (Media) purchasePopup.payload;

                                AppUtils.openUrl(paymentLink);

                            } else {

                                purchasePopup.showBookAddedDialog();

                            }

                        } catch (JSONException e) {

                            // a malformed response is ignored

                        }

                    } else if (apiService14.code != null && apiService14.code == 6) {

                        // Code 6 hides loading and shows the paypalNotAvailable text from the
                        // language table on the activity's context.
                        purchasePopup.getActionButton().hideLoading();

                        MessageDialog messageDialog =
                                new MessageDialog(
                                        purchasePopup.getCommonData().activity,
                                        purchasePopup.getCommonData().lang.get(TextKey.paypalNotAvailable));

                        messageDialog.show();

                    }

                    break;

                case 26:

                    showBookAddedDialog();

                    break;

                case 27:

                    closeAfterSuccess();

                    break;

                case 28:

                    handleSubscriptionResponse();

                    break;

                // Type 29 lands here, but so does any unlisted value.
                default:

                    loadSimilarAndFavorite();

                    break;

            }

        } catch (Throwable thrown) {

            // sneakyThrow never returns; the throw keyword only satisfies the compiler. Unchecked
            // exceptions and errors also pass through here unchanged.
            throw sneakyThrow(thrown);

        }

    }

    /**
     * Handles type 28 for GiftPopup2. The send button's loading is hidden for every code. On code
     * 1 the popup's result fields are filled and the popup is hidden; otherwise the ApiCall's
     * message is shown in the popup's error text.
     */
    private void handleSubscriptionResponse() {

        GiftPopup2 popup = (GiftPopup2) primary;
        ApiCall apiService15 = (ApiCall) secondary;

        popup.getSendButton().hideLoading();

        if (apiService15.code != null && apiService15.code == 1) {

            // All three result fields are set before setShown(false), so they are in place before
            // the popup hides.
            popup.succeeded = true;

            popup.media = new Gson().fromJson(apiService15.result, Media.class);

            popup.message = apiService15.message;

            popup.popupManager.setShown(false);

        } else {

            popup.getErrorText().setText(apiService15.message);

            popup.getErrorText().show();

        }

    }

    /**
     * Handles type 27. On code 1 it hides the button's loading and the popup, then asks the
     * activity's current fragment to refresh. Other codes do nothing, which leaves the button
     * loading.
     */
    private void closeAfterSuccess() {

        ApiCall apiService17 = (ApiCall) primary;
        ConfirmPurchasePopup confirmPurchasePopup2 = (ConfirmPurchasePopup) secondary;

        if (apiService17.code != null && apiService17.code == 1) {

            confirmPurchasePopup2.okButton.hideLoading();

            confirmPurchasePopup2.popupManager.setShown(false);

            BaseFragment fragment = confirmPurchasePopup2.getCommonData().activity.currentFragment;

            // requireNonNull throws NullPointerException when there is no current fragment, and by
            // this point the popup is already hidden.
            Objects.requireNonNull(fragment);

            fragment.refreshContent();

        }

    }

    /**
     * Handles type 26. The success steps match closeAfterSuccess(), but instead of refreshing it
     * shows the current fragment's message dialog with the bookAdded text and an OK button.
     */
    private void showBookAddedDialog() {

        ApiCall apiService = (ApiCall) primary;
        ConfirmPurchasePopup confirmPurchasePopup = (ConfirmPurchasePopup) secondary;

        if (apiService.code != null && apiService.code == 1) {

            confirmPurchasePopup.okButton.hideLoading();

            confirmPurchasePopup.popupManager.setShown(false);

            BaseFragment fragment = confirmPurchasePopup.getCommonData().activity.currentFragment;

            Objects.requireNonNull(fragment);

            MessageDialog messageDialog = fragment.getMsgDialog();

            // The fragment's existing dialog is reused, so its text and button are overwritten
            // each time.
            messageDialog.messageText.setText(confirmPurchasePopup.getCommonData().lang.get(TextKey.bookAdded));

            messageDialog.setButton(
                    confirmPurchasePopup.getCommonData().lang.get(TextKey.ok),

                    new BookAddedClickListener(messageDialog, confirmPurchasePopup));

            messageDialog.show();

        }

    }

    /**
     * Handles type 24. It rebuilds the transaction list from the purchases in the result, using
     * the same Toman-or-USD price rule and date text as the orders branch, and sets a new adapter
     * and layout manager.
     */
    private void loadTransactions() {

        ApiCall apiService = (ApiCall) primary;
        TransactionsFragment fragment = (TransactionsFragment) secondary;

        if (apiService.code != null && apiService.code == 1) {

            fragment.title.hideLoading();
            List<Purchase> purchases =
                    new Gson()
                            .fromJson(apiService.result, new ItemListToken().getType());

            fragment.transactions = new ArrayList<>();

            // Unlike the orders branch there is no empty-list case: an empty result produces an
            // empty adapter.
            for (Purchase purchase : purchases) {

                String price = PriceFormatter.formatPriceByCurrency(purchase.rawPrice, LanguageData.Currency.Toman);

                if ("USD".equals(purchase.currency)) {

                    price = PriceFormatter.formatPriceByCurrency(purchase.rawPrice, LanguageData.Currency.Dollar);

                }

                String persianDateString = PersianCalendar.formatDate(purchase.ts);

                fragment.transactions.add(new BookItem(price, persianDateString, 2));

            }

            TransactionAdapter adapter = new TransactionAdapter(fragment.transactions);

            fragment.transactionList.setAdapter(adapter);

            fragment.transactionList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

        }

    }

    /**
     * Handles type 29 and any unlisted type. It parses two media lists nested in the result object
     * and shows each in its own horizontal list.
     */
    private void loadSimilarAndFavorite() {

        // This try sits inside onDone()'s own try, so anything rethrown here also passes through
        // the outer catch unchanged.
        try {

            ApiCall apiService = (ApiCall) primary;
            GiftSuggestionPopup popup = (GiftSuggestionPopup) secondary;

            if (apiService.code != null && apiService.code == 1) {

                JSONObject object = new JSONObject(apiService.result);

                // Each list is read as the string stored under its key and then parsed by Gson; a
                // missing key throws JSONException.
                List<Media> similarMedia = new Gson()
                        .fromJson(object.getString("similarMedia"), new MediaListTypeToken().getType());

                List<Media> favoriteMedia = new Gson()
                        .fromJson(object.getString("favoriteMedia"), new MediaListToken().getType());

                ArrayList<TrackRef> similarItems = new ArrayList<>();
                ArrayList<TrackRef> favoriteItems = new ArrayList<>();

                for (Media media : similarMedia) {

                    similarItems.add(new TrackRef(media));

                }

                for (Media media : favoriteMedia) {

                    favoriteItems.add(new TrackRef(media));

                }

                MediaSmallAdapter similarAdapter = new MediaSmallAdapter(similarItems);
                MediaSmallAdapter favoriteAdapter = new MediaSmallAdapter(favoriteItems);

                popup.similarList.setAdapter(similarAdapter);
                popup.favoriteList.setAdapter(favoriteAdapter);

                // Two separate layout managers are needed because one LinearLayoutManager cannot
                // be attached to two RecyclerViews at once.
                LinearLayoutManager similarManager = new LinearLayoutManager(
                        popup.getCommonData().activity, LinearLayoutManager.HORIZONTAL, false);
                LinearLayoutManager favoriteManager = new LinearLayoutManager(
                        popup.getCommonData().activity, LinearLayoutManager.HORIZONTAL, false);

                popup.similarList.setLayoutManager(similarManager);
                popup.favoriteList.setLayoutManager(favoriteManager);

            }

        } catch (Throwable thrown) {

            throw sneakyThrow(thrown);

        }

    }

    // rethrows checked exceptions (e.g. JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

        // The cast to T is unchecked and erased, so no check happens at run time and the original
        // throwable is thrown as is. At the call sites T is inferred as RuntimeException, so
        // callers need no throws clause.
        throw (T) thrown;

    }

}
