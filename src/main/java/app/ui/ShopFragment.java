/*
 * Shows the shop screen: a pull-to-refresh list built from the init data in the shared app state,
 * plus dialogs that send the user to an app store for updates. The first onCreateView inflates the
 * layout, binds the list, starts a fresh init load when online, may restore the player panel from
 * the last media, and records app-start times for analytics. Later calls reuse the same view.
 * refreshContent runs after every onCreateView; it restores the bottom bar and, when retryPending
 * is set, polls every 500 ms until InitDataHolder reports loaded, then rebinds the list.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.views.anim.MessageDialog;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.CallbackTimer;
import app.player.DeviceMetrics;
import app.player.PlayerDragPanel;
import app.popup.ExitPopup;
import app.init.InitDataHolder;
import app.tasks.ResponseTask;
import app.ui.adapter.ItemWrapper2;
import app.ui.adapter.ShopAdapter;
import app.language.TextKey;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import model.Media;
import model.ShopConfig;
import model.ShopItem;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

public final class ShopFragment extends BaseFragment {

    /**
     * Both views are assigned in the first onCreateView. Reading them before that throws with the
     * property name.
     */
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView shopRecycler;

    /**
     * When true, scheduleRetry waits for the init data and then rebinds the list. It is cleared
     * once the data has loaded.
     */
    public boolean retryPending;
    /**
     * Init data last read from msgBundle by bindShopList.
     */
    public ShopConfig shopData;
    /**
     * Queried through isTablet to decide whether the player panel is shown collapsed.
     */
    public final DeviceMetrics playerState = new DeviceMetrics();

    /**
     * Asks whether to update now. The yes button uses DialogClickListener mode 1 and the no button
     * uses mode 2.
     */
    public final void showOptionalUpdateDialog() {
        String text = commonData.lang.get(TextKey.optionalUpdateApp);

        getMsgDialog().messageText.setText(text);
        getMsgDialog().setPositiveButton(
                commonData.lang.get(TextKey.yes),
                new DialogClickListener(this, 1)
        );
        getMsgDialog().setNegativeButton(
                commonData.lang.get(TextKey.no),
                new DialogClickListener(this, 2)
        );
        getMsgDialog().show();
    }

    public final void openStore() {
        MessageDialog dialog;
        String text;
        DialogClickListener listener;

        if (commonData.appMode == ir.selsavio.app.tools.commonData.AppState.AppMode.CafeBazaar) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Intrinsics.stringPlus("https://cafebazaar.ir/app/", commonData.activity.getPackageName())));

            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                MessageDialog dialog1 = getMsgDialog();
                String text1 = commonData.lang.get(TextKey.installCafeBazaar);
                dialog1.messageText.setText(text1);

                dialog = getMsgDialog();
                text = commonData.lang.get(TextKey.ok);
                listener = new DialogClickListener(this, 4);
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Intrinsics.stringPlus("market://details?id=", commonData.activity.getPackageName())));

            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                MessageDialog dialog1 = getMsgDialog();
                String text1 = commonData.lang.get(TextKey.installPlayStore);
                dialog1.messageText.setText(text1);

                dialog = getMsgDialog();
                text = commonData.lang.get(TextKey.ok);
                listener = new DialogClickListener(this, 5);
            }
        }

        dialog.setPositiveButton(text, listener);
        getMsgDialog().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // The view is inflated and set up only once. Later calls skip straight to refreshContent
        // and return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop, container, false);
            init();

            View v = view;
            Intrinsics.checkNotNull(v);

            View findViewById = v.findViewById(R.id.srRefresh);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.srRefresh)");
            refreshLayout = (SwipeRefreshLayout) findViewById;

            // The accent color is used for all three refresh spinner colors.
            int m = ContextCompat.getColor(AppState.getInstance().activity, R.color.colorAccent);

            SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("srRefresh");
                throw null;
            }
            swipeRefreshLayout.setColorSchemeColors(m, m, m);

            SwipeRefreshLayout swipeRefreshLayout2 = refreshLayout;
            if (swipeRefreshLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("srRefresh");
                throw null;
            }
            swipeRefreshLayout2.setOnRefreshListener(new RefreshListener(this, 0));

            View findViewById2 = v.findViewById(R.id.rvShop);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.rvShop)");
            shopRecycler = (RecyclerView) findViewById2;

            // Binds from whatever init data is already in msgBundle. bindShopList throws if
            // "initData" is absent.
            bindShopList();

            // A fresh init load starts only when the network is connected. ResponseTask gets both
            // the loader and this fragment.
            if (AppUtils.isNetworkConnected(commonData.activity)) {

                InitDataHolder loader = new InitDataHolder();
                loader.listener = new ResponseTask(loader, this);
                loader.load();

            }

            // The player panel is considered only when the mobile value is not "missing".
            if (!Intrinsics.areEqual(commonData.mobile, "missing")) {
                Boolean showPlayerAtStart = (Boolean) commonData.msgBundle.get("showPlayerAtStart");

                boolean shouldShowPlayer;

                // An explicit showPlayerAtStart flag wins. Otherwise the last media decides, and
                // with no last media the panel shows only on tablets.
                if (showPlayerAtStart != null && showPlayerAtStart) {
                    shouldShowPlayer = true;
                } else {
                    Media lastMedia = commonData.GI.chapterData.lastMedia;

                    if (lastMedia != null) {

                        int type = lastMedia.type.id;

                        // Only audio (1) and video (3) media restore the player panel
                        if (type == 1) {
                            PlayerService.player.mode = 1;
                            PlayerService.player.setMedia(lastMedia);

                            commonData.activity.playerState.mode = PlayerDragPanel.PanelMode.Audio;
                            shouldShowPlayer = true;
                        } else if (type == 3) {

                            PlayerService.player.mode = 3;
                            PlayerService.player.setMedia(lastMedia);

                            commonData.activity.playerState.mode = PlayerDragPanel.PanelMode.Video;
                            shouldShowPlayer = true;
                        } else {
                            shouldShowPlayer = false;
                        }
                    } else {
                        shouldShowPlayer = playerState.isTablet();
                    }
                }

                if (shouldShowPlayer) {
                    commonData.activity.playerState.show();
                    commonData.activity.playerState.collapse(false);
                }
            }

            AppState state = commonData;

            state.GI.signUpAdShown = Boolean.FALSE;

            AnalyticsTracker analytics = state.analytics;
            Objects.requireNonNull(analytics);
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            // The current start time is added first. This means the loop sees at least one entry,
            // so maxDuration ends up matching one of the four buckets.
            AppState.getInstance().GI.analyticsData.getAppTimes().add(currentTimeMillis);

            Iterator<Long> it = AppState.getInstance().GI.analyticsData.getAppTimes().iterator();

            int morning = 0, afternoon = 0, evening = 0, night = 0;
            int maxDuration = 0;

            // Count app starts per time of day and remember the most common one
            while (true) {
                if (it.hasNext()) {

                    long timestamp = it.next().longValue();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timestamp);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);

                    // Hours 6–11 count as morning, 12–17 as afternoon, 18–20 as evening, and every
                    // other hour (21–5) as night.
                    boolean isMorning = 6 <= hour && hour <= 11;
                    boolean isAfternoon = !isMorning && (12 <= hour && hour <= 17);
                    boolean isEvening = 18 <= hour && hour <= 20;

                    if (isMorning) {
                        morning++;

                        if (maxDuration < morning) {
                            maxDuration = morning;
                        }

                    } else if (isAfternoon) {
                        afternoon++;

                        if (maxDuration < afternoon)
                            maxDuration = afternoon;

                    } else if (isEvening) {
                        evening++;

                        if (maxDuration < evening)
                            maxDuration = evening;

                    } else {

                        night++;

                        if (maxDuration < night)
                            maxDuration = night;

                    }
                } else {
                    // Ties go to the earlier bucket in this order. For example, with morning 2,
                    // night 2 and the others 0, the common time becomes Morning.
                    if (maxDuration == morning) {
                        AppState.getInstance().GI.analyticsData.setCommonAppTime("Morning");
                    } else if (maxDuration == afternoon) {
                        AppState.getInstance().GI.analyticsData.setCommonAppTime("Afternoon");
                    } else if (maxDuration == evening) {
                        AppState.getInstance().GI.analyticsData.setCommonAppTime("Evening");
                    } else if (maxDuration == night) {
                        AppState.getInstance().GI.analyticsData.setCommonAppTime("Night");
                    }

                    analytics.reportUserStats();

                    commonData.analytics.reportUserStats();

                    break;
                }
            }
        }
        // Runs on every call, including when the existing view is reused.
        refreshContent();
        return view;
    }

    @Override
    public void onBack() {
        // Back toggles the exit popup. A popup that is showing is hidden; otherwise a new
        // ExitPopup is attached to the manager and shown.
        if (this.getPopupManager().showing) {
            this.getPopupManager().setShown(false);
        } else {
            new ExitPopup(this.getPopupManager());
            this.getPopupManager().setShown(true);
        }

    }

    @Override
    public void refreshContent() {
        // There is nothing to refresh before the first onCreateView.
        if (view == null)
            return;

        // While the player panel is expanded, the bottom bar, tab selection, screen tracking and
        // retry check are all skipped.
        if (!commonData.activity.playerState.expanded) {
            commonData.activity.showBottomBar();

            if (playerState.isTablet()) {
                commonData.activity.playerState.show();
                commonData.activity.playerState.collapse(false);
            }

            commonData.activity.getBottomBar().selectItem(0);

            commonData.analytics.setScreen(AnalyticsTracker.Screen.Shop);
            scheduleRetry();
        }
    }


    public final void scheduleRetry() {
        // Does nothing unless retryPending is set.
        if (retryPending) {
            if (!InitDataHolder.loaded) {

                // The loading dialog stays up across polls and is dismissed only in the loaded
                // branch below.
                getLoadDialog().show();

                // Check again shortly until the init data has arrived
                final RetryTask task = new RetryTask();
                Intrinsics.checkNotNullParameter(task, "f");
                new CallbackTimer(task, 500L).start();
            } else {
                // The flag is cleared first so that later refreshes do not poll again. The list is
                // then rebuilt from the newly loaded init data.
                retryPending = false;
                bindShopList();
                getLoadDialog().dismiss();
            }
        }
    }

    public final void bindShopList() {
        // Reads the init data from msgBundle on each call, so a rebind picks up data stored there
        // by a newer load.
        shopData = (ShopConfig) commonData.msgBundle.get("initData");

        // A missing "initData" entry throws here. A null shopItems list returns early and leaves
        // the current adapter in place.
        Intrinsics.checkNotNull(shopData);

        Iterable shopItems = shopData.shopItems;
        if (shopItems == null)
            return;

        ArrayList<ItemWrapper2> itemWrapper2List = new ArrayList<>();

        // A header row of view type "title" is always added first, so 3 shop items give 4 rows.
        ShopItem emptyItem = new ShopItem();

        emptyItem.viewType.text = "title";

        itemWrapper2List.add(new ItemWrapper2(emptyItem));

        for (Object obj : shopItems) {
            Intrinsics.checkNotNullExpressionValue(obj, "it");
            ShopItem item = (ShopItem) obj;
            itemWrapper2List.add(new ItemWrapper2(item));
        }

        ShopAdapter adapter = new ShopAdapter(itemWrapper2List);

        RecyclerView recyclerView;

        recyclerView = shopRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvShop");
            throw null;
        }

        recyclerView.setAdapter(adapter);
        // Orientation 1 is vertical, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);

        recyclerView = shopRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvShop");
            throw null;
        }

        recyclerView.setLayoutManager(layoutManager);
    }

    public final void showForceUpdateDialog() {
        String text = commonData.lang.get(TextKey.forceUpdateApp);

        // The dialog is not cancelable, and the only button set here is OK, handled as listener
        // mode 0.
        getMsgDialog().setCancelable(false);
        getMsgDialog().messageText.setText(text);
        getMsgDialog().setPositiveButton(
                commonData.lang.get(TextKey.ok),
                new DialogClickListener(this, 0)
        );

        getMsgDialog().show();
    }

    /**
     * Shows the given text with an OK button handled as listener mode 3.
     */
    public final void showUpdateMessage(String text) {
        MessageDialog dialog;
        String text2;
        MessageDialog dialog2;

        dialog2 = getMsgDialog();
        dialog2.messageText.setText(text);

        dialog = getMsgDialog();
        text2 = commonData.lang.get(TextKey.ok);

        dialog.setPositiveButton(text2, new DialogClickListener(this, 3));

        getMsgDialog().show();
    }

    /**
     * Zero-argument callback that CallbackTimer runs to call scheduleRetry again. It returns Unit.
     */
    private final class RetryTask extends Lambda<Unit> implements Function0<Unit> {

        public RetryTask() {
            super(0);
        }


        @Override
        public Unit invoke() {
            scheduleRetry();
            return Unit.INSTANCE;
        }
    }


}
