package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.download.DownloadManager;
import app.loaders.DataLoader;
import app.init.InitDataHolder;
import app.player.ActionItem;
import app.player.CallbackTimer;
import app.player.AppUtils;
import app.player.PlaybackState;
import app.userdata.AppData;
import app.userdata.LanguageData;
import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.Loader;
import model.Image;
import model.ShopConfig;
import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;
import retrofit2.Call;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Startup screen that prepares shared state and then routes to the first screen. refreshContent
 * loads commonData, records the SIM country and deletes cached files. Then either setupInit
 * restores cached init data (saved token, no network) or a DataLoader fetches it and runs
 * ActionRunner mode 0. Finally TokenWaitTimer starts. The static navigateNext picks the
 * destination: media, label or subscribe deep link, pending purchase, then account or home. It
 * retries every second while the window lacks focus.
 */
public final class SplashFragment extends BaseFragment {
    /**
     * Reset to false on first inflation. setupInit sets it to true only when the cached init data
     * is complete.
     */
    public boolean dataReady;
    /**
     * Set to 1000 on first inflation. It is used as both the duration and the interval of
     * TokenWaitTimer.
     */
    public int splashDelay;

    public Loader loader;

    public InitDataHolder initHandler;

    /**
     * Creates a new InitDataHolder on each call. If cached data lacks shop items, labels, version
     * or language data, it sets language 1 and Toman currency, then loads fresh data with
     * ActionRunner mode 1 as listener. The listener is assigned before load is called. Otherwise
     * it copies the cached data and language into place.
     */
    public final void setupInit() {
        initHandler = new InitDataHolder();
        ShopConfig initData = this.commonData.GI.initData;
        // A null initData yields null here, which sends control to the reload branch.
        // Short-circuiting stops the later fields from being read on null.
        if ((((initData == null) ? null : initData.shopItems) == null ||
                this.commonData.GI.initData.labels == null
                || this.commonData.GI.initData.version == null ||
                this.commonData.GI.languageData.getData() == null))
        {
            this.commonData.lang.setLanguage(1);
            this.commonData.GI.languageData.setCurrency(LanguageData.Currency.Toman);

            InitDataHolder shopLoader = this.initHandler;
            Intrinsics.checkNotNull(shopLoader);
            shopLoader.listener = new ActionRunner(this, 1);
            shopLoader.load();
        } else {
            InitDataHolder shopLoader = this.initHandler;
            Intrinsics.checkNotNull(shopLoader);
            shopLoader.initData = this.commonData.GI.initData;

            this.commonData.lang.setData(this.commonData.GI.languageData.getData());
            this.commonData.lang.setLanguage(this.commonData.GI.languageData.getLanguage());

            this.dataReady = true;
        }
    }

    // Opens the first screen, following a pending deep link or purchase if there is one.
    public static final void navigateNext(SplashFragment fragment) {
        if (!fragment.commonData.activity.hasWindowFocus()) {
            // Retry after a second until the window has focus
            FocusRetry retry = new FocusRetry(fragment);
            Intrinsics.checkNotNullParameter(retry, "f");
            new CallbackTimer(retry, 1000L).start();
        } else {
            AppState appState = fragment.commonData;
            // Precedence is a media deep link, then a label deep link, then a subscribe deep link,
            // then a pending buyMedia, then the default route. Each of these branches removes
            // showPlayerAtStart and selects bottom-bar item 0.
            ActionItem deepLink = appState.deepLink;
            if (deepLink != null && deepLink.type == ActionItem.ActionType.Media) {
                String label = deepLink.label;
                appState.msgBundle.remove("showPlayerAtStart");
                fragment.commonData.activity.getBottomBar().selectItem(0);
                // A label of "0" goes straight home. Any other label is parsed as a media id, and
                // parseInt throws on non-numeric text. The loader is shown and the details reply
                // goes to ApiResponseCallback mode 0.
                if (Intrinsics.areEqual(label, "0")) {
                    MainActivity activity = fragment.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().home);
                } else {
                    FrameLayout loaderView = fragment.loader;
                    Intrinsics.checkNotNull(loaderView);
                    loaderView.setVisibility(View.VISIBLE);
                    Call<ApiResponse> mediaDetails = fragment.getApiInterface().getMediaDetails(fragment.commonData.token, Integer.parseInt(label));
                    ApiCall apiCall = new ApiCall(mediaDetails);
                    apiCall.setListener(new ApiResponseCallback(apiCall, fragment, 0)).start();
                }
            } else {
                if (deepLink != null && deepLink.type == ActionItem.ActionType.Label) {
                    String label = deepLink.label;
                    appState.msgBundle.remove("showPlayerAtStart");
                    fragment.commonData.activity.getBottomBar().selectItem(0);
                    MainActivity activity = fragment.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().home);
                    // Home is pushed first. If initHandler's labels contain this id, the label is
                    // put in msgBundle under "label" and LabelDetailFragment is pushed on top. If
                    // no label matches, home stays on screen. initHandler and its initData must be
                    // non-null.
                    int labelId = Integer.parseInt(label);
                    InitDataHolder shopLoader = fragment.initHandler;
                    Intrinsics.checkNotNull(shopLoader);
                    Iterable<Image> labels = shopLoader.initData.labels;
                    Intrinsics.checkNotNullExpressionValue(labels, "initHandler!!.initData.labels");
                    for (Image image : labels) {
                        if (image.id == labelId) {
                            fragment.commonData.msgBundle.put("label", image);
                            fragment.commonData.activity.pushFragment(new LabelDetailFragment());
                            return;
                        }
                    }
                    return;
                }
                if (deepLink != null && deepLink.type == ActionItem.ActionType.Subscribe) {
                    appState.msgBundle.remove("showPlayerAtStart");
                    fragment.commonData.activity.getBottomBar().selectItem(0);
                    MainActivity activity = fragment.commonData.activity;
                    // Home is pushed and then the subscription screen on top of it.
                    activity.pushFragment(activity.getFragmentStack().home);
                    MainActivity activity1 = fragment.commonData.activity;
                    activity1.pushFragment(activity1.getFragmentStack().subscriptionFragment);
                } else {
                    AppData appData = appState.GI;
                    Media buyMedia = appData.buyMedia;
                    if (buyMedia != null) {
                        int id = buyMedia.id;
                        // buyMedia is cleared before the request, so a pending purchase is handled
                        // once. The reply goes to ApiResponseCallback mode 1.
                        appData.buyMedia = null;
                        appState.msgBundle.remove("showPlayerAtStart");
                        fragment.commonData.activity.getBottomBar().selectItem(0);
                        FrameLayout loaderView = fragment.loader;
                        Intrinsics.checkNotNull(loaderView);
                        loaderView.setVisibility(View.VISIBLE);
                        Call<ApiResponse> mediaDetails = fragment.getApiInterface().getMediaDetails(fragment.commonData.token, id);
                        ApiCall apiCall = new ApiCall(mediaDetails);
                        apiCall.setListener(new ApiResponseCallback(apiCall, fragment, 1)).start();
                    } else {
                        MainActivity activity;
                        BaseFragment target;
                        // A mobile value of "missing" pushes home and then the account screen.
                        // Otherwise only home is pushed.
                        if (Intrinsics.areEqual(appState.mobile, "missing")) {
                            MainActivity activity1 = fragment.commonData.activity;
                            activity1.pushFragment(activity1.getFragmentStack().home);
                            activity = fragment.commonData.activity;
                            target = activity.getFragmentStack().account;
                        } else {
                            activity = fragment.commonData.activity;
                            target = activity.getFragmentStack().home;
                        }
                        activity.pushFragment(target);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflation and binding happen only on the first call. Later calls reuse the stored view.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_splash, container, false);
            init();

            View view = this.view;
            Intrinsics.checkNotNull(view);

            this.dataReady = false;
            this.splashDelay = 1000;

            View view2 = view.findViewById(R.id.lvLoader);
            loader = (Loader) view2;
            Intrinsics.checkNotNull(loader);
            // The loader stays hidden until navigateNext shows it for a media details request.
            loader.setVisibility(View.INVISIBLE);

        }
        refreshContent();
        return this.view;
    }

    @Override
    public void refreshContent() {
        View view = this.view;
        if (view == null) {
            return;
        }

        // Runs first because the token and GI fields read below come from the loaded state.
        commonData.load();
        try {
            // The SIM country is lowercased with Locale.ROOT, so "IR" becomes "ir". Any exception,
            // including the null checks, falls back to "us".
            TelephonyManager manager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
            Intrinsics.checkNotNull(manager);
            String iso = manager.getSimCountryIso();
            Intrinsics.checkNotNullExpressionValue(iso, "!!.simCountryIso");
            String countryISO = iso.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(countryISO, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            commonData.GI.countryISO = countryISO;
        } catch (Exception unused) {
            commonData.GI.countryISO = "us";
        }
        commonData.GI.showOriginalCover = true;

        //Clear cached files
        PlaybackState player1 = PlayerService.player;
        Intrinsics.checkNotNull(player1);
        DownloadManager urlResolver = player1.urlResolver;
        Objects.requireNonNull(urlResolver);
        // Only regular files at the top level of the external files directory are deleted.
        // Subdirectories are kept, and delete results are ignored.
        File file = new File(urlResolver.commonData.activity.getExternalFilesDir(null).toString());
        File[] files = file.listFiles();
        if(files != null && files.length != 0) {
            for (int index = 0; index < files.length; ++index) {
                File entry = files[index];
                if (entry.isFile()) {
                    entry.delete();
                }
            }
        }

        // With a saved token and no network, cached data is used through setupInit. With the token
        // "missing" or a connection available, DataLoader fetches fresh data.
        if (!Intrinsics.areEqual(this.commonData.token, "missing") && !AppUtils.isNetworkConnected(getContext())) {
            setupInit();
        } else {
            DataLoader dataLoader = new DataLoader();
            dataLoader.onLoaded = new ActionRunner(this, 0);
            dataLoader.load();
        }
        // Starts on every refresh, with splashDelay as both duration and interval.
        new TokenWaitTimer(this, splashDelay, splashDelay).start();
    }

}
