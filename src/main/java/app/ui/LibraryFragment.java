/*
 * Shows the library screen: a title, then a login panel, a column of section rows or an
 * empty-library panel, plus an optional goal line. onCreateView inflates the layout once, binds
 * the views into fields and may call refreshContent. refreshContent sets the texts, hides every
 * panel, then shows either the login panel or the library panel depending on the stored mobile
 * value. For the library panel it first draws rows from cached section data through
 * buildLibraryViews and, when online, starts a request whose listener is a ResponseTask holding
 * this fragment. buildLibraryViews turns each non-empty section into an inflated row, keeping
 * parallel lists of recycler views, adapters and data for each row kind.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.ListTitle;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;

import app.tasks.ActivityMetrics;
import app.tasks.ResponseTask;
import app.userdata.GoalData;
import app.language.TextKey;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.PlayerDragPanel;
import app.ui.adapter.LibraryAdapter;
import app.ui.adapter.MediaRef;
import app.ui.adapter.MediaSmallAdapter;
import app.ui.adapter.TrackRef;
import network.api.ApiCall;
import network.api.ApiResponse;
import model.Media;
import model.Section;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited view, autoLoad, commonData and getApiInterface; because the root view is
 * cached, repeated onCreateView calls reuse one hierarchy and one set of listeners.
 */
public final class LibraryFragment extends BaseFragment {
    /**
     * The twelve lists form four groups, one per row kind (Bought, Scroll, videoBought,
     * textBought). Inside a group the recycler, data and adapter lists are index-aligned, so entry
     * i of each belongs to the same row; buildLibraryViews replaces every list on each call.
     */
    public ArrayList<RecyclerView> boughtRecyclers;
    public ArrayList<LibraryAdapter> boughtAdapters;
    public ArrayList<ArrayList<MediaRef>> boughtMediaData;
    public ArrayList<MediaSmallAdapter> scrollAdapters;
    public ArrayList<ArrayList<TrackRef>> scrollMediaData;
    public ArrayList<LibraryAdapter> videoAdapters;
    public ArrayList<ArrayList<MediaRef>> videoMediaData;
    public ArrayList<RecyclerView> videoRecyclers;
    public ArrayList<LibraryAdapter> textAdapters;
    public ArrayList<ArrayList<MediaRef>> textMediaData;
    public ArrayList<RecyclerView> textRecyclers;
    public ArrayList<RecyclerView> scrollRecyclers;
    /**
     * Views are bound once in onCreateView; refreshContent and buildLibraryViews throw an
     * uninitialized-property exception naming the field if one is still null.
     */
    public SButton sbLogin;
    public SButton sbShop;
    public Title tTitle;
    public LinearLayout llLogin;
    public LinearLayout llNoBought;
    public LinearLayout llLibrary;
    public LinearLayout llGoal;
    public TextView tvLogin;
    public TextView tvNoBook;
    public TextView tvGoal;
    /**
     * Inflater from the first onCreateView, kept so buildLibraryViews can inflate row layouts
     * after creation.
     */
    public LayoutInflater inflater;

    /**
     * Inflates and binds only when no view is cached, so later calls return the same root without
     * rebinding or adding new listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Title tTitle;
        LinearLayout llLogin;
        LinearLayout llLibrary;
        TextView tvLogin;
        LinearLayout llNoBought;
        TextView tvNoBook;
        LinearLayout llGoal;
        TextView tvGoal;
        ProgressBar pbGoal;
        View v;
        if (view == null) {
            this.inflater = inflater;
            // attachToRoot is false: the container only supplies layout params, and the returned
            // view is attached by the fragment machinery.
            view = inflater.inflate(R.layout.fragment_library, container, false);
            // init runs before any field below is assigned, so it cannot rely on the bound views.
            init();
            v = view ;
            Intrinsics.checkNotNull(v);
            tTitle = v.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(tTitle, "v.findViewById(R.id.tTitle)");
            this.tTitle = tTitle;
            llLogin = v.findViewById(R.id.llLogin);
            Intrinsics.checkNotNullExpressionValue(llLogin, "v.findViewById(R.id.llLogin)");
            this.llLogin = llLogin;

            llLibrary = v.findViewById(R.id.llLibrary);
            Intrinsics.checkNotNullExpressionValue(llLibrary, "v.findViewById(R.id.llLibrary)");
            this.llLibrary = llLibrary;

            tvLogin = v.findViewById(R.id.tvLogin);
            Intrinsics.checkNotNullExpressionValue(tvLogin, "v.findViewById(R.id.tvLogin)");
            this.tvLogin = tvLogin;

            SButton sbLogin = v.findViewById(R.id.sbLogin);
            Intrinsics.checkNotNullExpressionValue(sbLogin, "v.findViewById(R.id.sbLogin)");
            this.sbLogin = sbLogin;


            // The same handler class is built with this fragment and code 0 for the login button,
            // and with code 1 for the shop button below.
            sbLogin.setOnClickListener(new ClickHandler2(this, 0));

            llNoBought = v.findViewById(R.id.llNoBought);
            Intrinsics.checkNotNullExpressionValue(llNoBought, "v.findViewById(R.id.llNoBought)");
            this.llNoBought = llNoBought;

            SButton sbShop = v.findViewById(R.id.sbShop);
            Intrinsics.checkNotNullExpressionValue(sbShop, "v.findViewById(R.id.sbShop)");
            this.sbShop = sbShop;

            sbShop.setOnClickListener(new ClickHandler2(this, 1));

            tvNoBook = v.findViewById(R.id.tvNoBook);
            Intrinsics.checkNotNullExpressionValue(tvNoBook, "v.findViewById(R.id.tvNoBook)");
            this.tvNoBook = tvNoBook;

            llGoal = v.findViewById(R.id.llGoal);
            Intrinsics.checkNotNullExpressionValue(llGoal, "v.findViewById(R.id.llGoal)");
            this.llGoal = llGoal;

            tvGoal = v.findViewById(R.id.tvGoal);
            Intrinsics.checkNotNullExpressionValue(tvGoal, "v.findViewById(R.id.tvGoal)");
            this.tvGoal = tvGoal;

            pbGoal = v.findViewById(R.id.pbGoal);
            Intrinsics.checkNotNullExpressionValue(pbGoal, "v.findViewById(R.id.pbGoal)");

        }
        // When autoLoad is false, the refresh is skipped once and the flag is set, so only later
        // calls refresh automatically; when it is already true, every call refreshes, even with a
        // reused view.
        if (autoLoad) {
            refreshContent();
        } else {
            autoLoad = true;
        }
        return view ;
    }

    /**
     * Back is passed to the activity's popFragment, with no local state cleared first.
     */
    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }

    /**
     * Returns at once without a view. While the player panel is expanded nothing on this screen
     * changes, including texts, panels and the network request.
     */
    @Override
    public void refreshContent() {
        if (view == null) {
            return;
        }
        Object obj;
        PlayerDragPanel playerDragPanel = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel);
        if (!playerDragPanel.expanded) {
            LinearLayout linearLayout;
            // The bottom bar is shown with item 3 selected and the analytics screen is set to
            // Library on every refresh that gets past the expanded check, not only the first.
            commonData.activity.showBottomBar();
            commonData.activity.getBottomBar().selectItem(3);
            commonData.analytics.setScreen(AnalyticsTracker.Screen.Library);
            Title title = this.tTitle;
            if (title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                throw null;
            }
            // Texts are re-read from commonData.lang on each refresh, so a language change appears
            // on the next refresh.
            TitleUtils.setTitleFromLang(commonData.lang, TextKey.libraryTab, "D.lang.get(Key.libraryTab)", title);
            TextView textView = this.tvLogin;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvLogin");
                throw null;
            }
            textView.setText(commonData.lang.get(TextKey.loginFirst));
            textView = this.tvNoBook;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvNoBook");
                throw null;
            }
            textView.setText(commonData.lang.get(TextKey.noBookBought));
            SButton sButton = this.sbShop;
            if (sButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sbShop");
                throw null;
            }
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.goToShop, "D.lang.get(Key.goToShop)", sButton);
            sButton = this.sbLogin;
            if (sButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sbLogin");
                throw null;
            }
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.login, "D.lang.get(Key.login)", sButton);
            title = this.tTitle;
            if (title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                throw null;
            }
            // Any loading indicator left by a previous request is hidden before a new request may
            // show it again below.
            title.hideLoading();
            linearLayout = this.llLibrary;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                throw null;
            }
            // All four panels are hidden first, so only one of login or library is made visible
            // below; llNoBought and llGoal stay hidden unless buildLibraryViews shows them.
            linearLayout.setVisibility(View.GONE);
            linearLayout = this.llLogin;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llLogin");
                throw null;
            }
            linearLayout.setVisibility(View.GONE);
            linearLayout = this.llNoBought;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNoBought");
                throw null;
            }
            linearLayout.setVisibility(View.GONE);
            linearLayout = this.llGoal;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llGoal");
                throw null;
            }
            linearLayout.setVisibility(View.GONE);
            obj = commonData.mobile;
            // When the stored mobile value equals the literal "missing", the login panel is shown
            // and no library rows are built or requested.
            if (Intrinsics.areEqual(obj, "missing")) {
                linearLayout = this.llLogin;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llLogin");
                    throw null;
                }
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout = this.llLibrary;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                    throw null;
                }
                linearLayout.setVisibility(View.VISIBLE);
                // Cached sections are drawn at once, before any network result, so rows appear
                // while offline or while the request runs.
                if (commonData.GI.libraryData.getLibraryItems() != null) {
                    buildLibraryViews();
                }
                // Without a connection only the cached rows are shown and the title loading
                // indicator stays hidden.
                if (AppUtils.isNetworkConnected(commonData.activity)) {
                    title = this.tTitle;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                        throw null;
                    }
                    title.showLoading();
                    // The request sends commonData.token; the ApiCall gets a ResponseTask built
                    // with the call and this fragment as its listener and is then started.
                    retrofit2.Call<ApiResponse> libraryViews = getApiInterface().getLibraryViews(commonData.token);
                    ApiCall apiCall = new ApiCall(libraryViews);
                    apiCall.setListener(new ResponseTask(apiCall, this)).start();
                }
            }
        }
    }

    /**
     * Rebuilds the rows from commonData.GI.libraryData. llLibrary is emptied and every list is
     * recreated first, so calling it again replaces rows instead of appending to them.
     */
    public final void buildLibraryViews() {
        LinearLayout linearLayout = this.llLibrary;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
            throw null;
        }
        linearLayout.removeAllViews();
        // New list objects are assigned rather than clearing the old ones, so any reference taken
        // from the previous lists keeps its old content.
        this.scrollRecyclers = new ArrayList<RecyclerView>();
        this.scrollAdapters = new ArrayList<MediaSmallAdapter>();
        this.scrollMediaData = new ArrayList<ArrayList<TrackRef>>();
        this.boughtRecyclers = new ArrayList<RecyclerView>();
        this.boughtAdapters = new ArrayList<LibraryAdapter>();
        this.boughtMediaData = new ArrayList<ArrayList<MediaRef>>();
        this.videoRecyclers = new ArrayList<RecyclerView>();
        this.videoAdapters = new ArrayList<LibraryAdapter>();
        this.videoMediaData = new ArrayList<ArrayList<MediaRef>>();
        this.textRecyclers = new ArrayList<RecyclerView>();
        this.textAdapters = new ArrayList<LibraryAdapter>();
        this.textMediaData = new ArrayList<ArrayList<MediaRef>>();
        List<Section> libraryItems = commonData.GI.libraryData.getLibraryItems();
        // Null items return here after the reset, which skips the empty-state check at the end;
        // llNoBought and llGoal keep whatever visibility they had.
        if (libraryItems == null) {
            return;
        }
        int num;

        List<Section> itemList;
        Section lastLibraryItem;

        itemList = libraryItems;
        int it2 = 0;
        // size holds the last index. The do-while covers indexes 0..size and is skipped for an
        // empty list; for example, 3 sections give size 2 and indexes 0, 1, 2. The loops over each
        // section's medias follow the same pattern.
        int size = itemList.size() - 1;
        if (size >= 0) {
            do {
                int index = it2;
                it2++;
                String str;
                View itemLayout;
                LinearLayout linearLayout2;
                LinearLayoutManager linearLayoutManager;

                lastLibraryItem = itemList.get(index);

                str = lastLibraryItem.viewType.text;
                // Sections whose view type text is null, or matches no case, add no row.
                if (str != null) {
                    // switch on the hash of the view type; equals() confirms the match
                    switch (str.hashCode()) {
                        case -1823812883: {
                            // A Scroll section with no media adds nothing, so it takes no index in
                            // the Scroll lists.
                            if (!str.equals("Scroll") || lastLibraryItem.medias.size() == 0) {
                                break;
                            }
                            ArrayList<RecyclerView> recyclers = this.scrollRecyclers;
                            Intrinsics.checkNotNull(recyclers);
                            // num is this row's index in the Scroll group, read before anything is
                            // added. With two earlier non-empty Scroll sections it is 2, and the
                            // recycler, data and adapter added below all land at index 2.
                            num = recyclers.size();
                            LayoutInflater inflater = this.inflater;
                            if (inflater == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inflater");
                                throw null;
                            }
                            // Inflated with no parent, so the root's XML layout params are
                            // dropped; the later addView gives it llLibrary's default params.
                            itemLayout = inflater.inflate(R.layout.view_lib2, null);
                            ListTitle listTitle = itemLayout.findViewById(R.id.ltTitle);
                            TextView tvTitle = listTitle.getTvTitle();
                            tvTitle.setText(lastLibraryItem.name);
                            TextView tvMore = listTitle.getTvMore();
                            // The more link gets the localized text and a LibraryItemClickHandler
                            // for this section with code 4; the other rows use 2 (banner image), 3
                            // (videoBought), 1 (textBought) and 0 (Bought).
                            MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.more, tvMore, listTitle).setOnClickListener(new LibraryItemClickHandler(this, lastLibraryItem, 4));
                            ArrayList<RecyclerView> recyclers2 = this.scrollRecyclers;
                            Intrinsics.checkNotNull(recyclers2);
                            RecyclerView recyclerView = itemLayout.findViewById(R.id.rvMedia);
                            recyclers2.add(recyclerView);
                            // Each Media is wrapped in a TrackRef in section order, for use by the
                            // MediaSmallAdapter.
                            ArrayList<TrackRef> itemTracks = new ArrayList<>();
                            List<Media> medias = lastLibraryItem.medias;
                            int it3 = 0;
                            int size2 = medias.size() - 1;
                            if (size2 >= 0) {
                                do {
                                    int index2 = it3;
                                    it3++;
                                    Media media = medias.get(index2);
                                    itemTracks.add(new TrackRef(media));
                                } while (it3 <= size2);
                            }
                            ArrayList<ArrayList<TrackRef>> scrollMediaData = this.scrollMediaData;
                            Intrinsics.checkNotNull(scrollMediaData);
                            scrollMediaData.add(itemTracks);
                            // The title's count is the number of media in this section.
                            listTitle.setNum(medias.size());
                            // The adapter's data is read from scrollMediaData at num through
                            // ListUtils.getItemChecked, which depends on num matching the entry
                            // just appended.
                            ArrayList<TrackRef> data = (ArrayList) ListUtils.getItemChecked(this.scrollMediaData, num, "dataSmall!![num]");
                            MediaSmallAdapter mediaSmallAdapter = new MediaSmallAdapter(data);
                            // transitionId is set to the row's index within the Scroll group.
                            mediaSmallAdapter.transitionId = num;
                            String name = lastLibraryItem.name;
                            Intrinsics.checkNotNullExpressionValue(name, "libraryItem.name");
                            mediaSmallAdapter.setTitle(name);
                            ArrayList<MediaSmallAdapter> adapter = this.scrollAdapters;
                            Intrinsics.checkNotNull(adapter);
                            adapter.add(mediaSmallAdapter);
                            ArrayList<RecyclerView> rcvList = this.scrollRecyclers;
                            Intrinsics.checkNotNull(rcvList);
                            // Adapter and layout manager reach the recycler through the list at
                            // num, which is the recycler added above.
                            rcvList.get(num).setAdapter(mediaSmallAdapter);

                            // Horizontal and not reversed, so each row scrolls sideways.
                            linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
                            ArrayList<RecyclerView> rcvList2 = this.scrollRecyclers;
                            Intrinsics.checkNotNull(rcvList2);
                            rcvList2.get(num).setLayoutManager(linearLayoutManager);
                            linearLayout2 = this.llLibrary;
                            if (linearLayout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                                throw null;
                            }
                            linearLayout2.addView(itemLayout);
                            break;
                        }
                        case 183449399: {
                            // A non-empty bannerBought section shows one image from imgLink
                            // instead of a list; its media are only checked for emptiness and no
                            // lists are filled.
                            if (!str.equals("bannerBought") || lastLibraryItem.medias.size() == 0) {
                                break;
                            }
                            LayoutInflater inflater2 = this.inflater;
                            if (inflater2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inflater");
                                throw null;
                            }
                            itemLayout = inflater2.inflate(R.layout.view_lib3, null);
                            ImageView ivImage = itemLayout.findViewById(R.id.ivImage);
                            ShimmerFrameLayout shShimmer = itemLayout.findViewById(R.id.shImage);
                            RoundRectView rrImage = itemLayout.findViewById(R.id.rnRect);
                            String imgLink = lastLibraryItem.imgLink;
                            RequestBuilder<Drawable> requestBuilder = Glide.with(commonData.activity).load(imgLink);
                            // The ShimmerRemoveListener receives the shimmer and the rounded
                            // frame, and it is registered before into() starts the load.
                            requestBuilder.listener(new ShimmerRemoveListener(shShimmer, rrImage));
                            requestBuilder.into(ivImage);
                            AppState appState = AppState.getInstance();
                            ViewGroup.LayoutParams layoutParams = rrImage.getLayoutParams();
                            DisplayMetrics metrics = new DisplayMetrics();
                            // Display metrics come from the activity held by AppState, not from
                            // commonData.activity.
                            ActivityMetrics.fillDisplayMetrics(appState.activity, metrics);
                            // The height is the screen width divided by 1.7, cast to int: 1080 px
                            // wide gives 635 px. It is set before the row is attached to
                            // llLibrary.
                            layoutParams.height = (int)(metrics.widthPixels / 1.7);
                            rrImage.setOnClickListener(new LibraryItemClickHandler(this, lastLibraryItem, 2));
                            linearLayout2 = this.llLibrary;
                            if (linearLayout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                                throw null;
                            }
                            linearLayout2.addView(itemLayout);
                            break;
                        }
                        // videoBought, textBought and Bought all use view_lib1 with a
                        // LibraryAdapter. They differ only in the lists they fill, the click code
                        // passed to LibraryItemClickHandler, and fixed size being set only for Bought.
                        case 551703878: {
                            if (!str.equals("videoBought") || lastLibraryItem.medias.size() == 0) {
                                break;
                            }
                            ArrayList<RecyclerView> recyclers = this.videoRecyclers;
                            Intrinsics.checkNotNull(recyclers);
                            // num indexes this row in the video lists and counts only earlier
                            // non-empty videoBought sections.
                            num = recyclers.size();
                            LayoutInflater inflater3 = this.inflater;
                            if (inflater3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inflater");
                                throw null;
                            }
                            itemLayout = inflater3.inflate(R.layout.view_lib1, null);
                            ListTitle listTitle2 = itemLayout.findViewById(R.id.ltTitle);
                            TextView tvTitle2 = listTitle2.getTvTitle();
                            tvTitle2.setText(lastLibraryItem.name);
                            TextView tvMore2 = listTitle2.getTvMore();
                            MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.more, tvMore2, listTitle2).setOnClickListener(new LibraryItemClickHandler(this, lastLibraryItem, 3));
                            ArrayList<RecyclerView> videoRcvList = this.videoRecyclers;
                            Intrinsics.checkNotNull(videoRcvList);
                            RecyclerView videoRcv = itemLayout.findViewById(R.id.rvMedia);
                            videoRcvList.add(videoRcv);
                            ArrayList<MediaRef> refList = new ArrayList<>();
                            List<Media> medias2 = lastLibraryItem.medias;
                            // Each Media becomes a MediaRef, in section order.
                            int it3 = 0;
                            int size2 = medias2.size() - 1;
                            if (size2 >= 0) {
                                do {
                                    int index3 = it3;
                                    it3++;
                                    Media media2 = medias2.get(index3);
                                    refList.add(new MediaRef(media2));
                                } while (it3 <= size2);
                            }
                            ArrayList<ArrayList<MediaRef>> mediaData = this.videoMediaData;
                            Intrinsics.checkNotNull(mediaData);
                            mediaData.add(refList);
                            listTitle2.setNum(medias2.size());
                            ArrayList<LibraryAdapter> adapterList2 = this.videoAdapters;
                            Intrinsics.checkNotNull(adapterList2);
                            ArrayList<MediaRef> data2 = (ArrayList) ListUtils.getItemChecked(this.videoMediaData, num, "dataVideoLibrary!![num]");
                            // The adapter is appended and then read back at num, so videoAdapters
                            // must stay as long as videoRecyclers for the index to match.
                            adapterList2.add(new LibraryAdapter(data2));
                            ArrayList<RecyclerView> rcvList2 = this.videoRecyclers;
                            Intrinsics.checkNotNull(rcvList2);
                            RecyclerView recyclerView2 = rcvList2.get(num);
                            ArrayList<LibraryAdapter> adapterList3 = this.videoAdapters;
                            Intrinsics.checkNotNull(adapterList3);
                            recyclerView2.setAdapter(adapterList3.get(num));

                            linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
                            ArrayList<RecyclerView> rcvList3 = this.videoRecyclers;
                            Intrinsics.checkNotNull(rcvList3);
                            rcvList3.get(num).setLayoutManager(linearLayoutManager);
                            linearLayout2 = this.llLibrary;
                            if (linearLayout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                                throw null;
                            }
                            linearLayout2.addView(itemLayout);
                            break;
                        }
                        case 1360640120: {
                            if (!str.equals("textBought") || lastLibraryItem.medias.size() == 0) {
                                break;
                            }
                            ArrayList<RecyclerView> recyclers = this.textRecyclers;
                            Intrinsics.checkNotNull(recyclers);
                            // The same index rule applies, counted over the text lists only.
                            num = recyclers.size();
                            LayoutInflater inflater4 = this.inflater;
                            if (inflater4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inflater");
                                throw null;
                            }
                            itemLayout = inflater4.inflate(R.layout.view_lib1, null);
                            ListTitle listTitle3 = itemLayout.findViewById(R.id.ltTitle);
                            TextView tvTitle3 = listTitle3.getTvTitle();
                            tvTitle3.setText(lastLibraryItem.name);
                            TextView tvMore3 = listTitle3.getTvMore();
                            MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.more, tvMore3, listTitle3).setOnClickListener(new LibraryItemClickHandler(this, lastLibraryItem, 1));
                            ArrayList<RecyclerView> rcvList4 = this.textRecyclers;
                            Intrinsics.checkNotNull(rcvList4);
                            RecyclerView mediaView = itemLayout.findViewById(R.id.rvMedia);
                            rcvList4.add(mediaView);
                            ArrayList<MediaRef> refList2 = new ArrayList<>();
                            List<Media> medias3 = lastLibraryItem.medias;
                            int it3 = 0;
                            int size2 = medias3.size() - 1;
                            if (size2 >= 0) {
                                do {
                                    int index4 = it3;
                                    it3++;
                                    Media media3 = medias3.get(index4);
                                    refList2.add(new MediaRef(media3));
                                } while (it3 <= size2);
                            }
                            ArrayList<ArrayList<MediaRef>> data3 = this.textMediaData;
                            Intrinsics.checkNotNull(data3);
                            data3.add(refList2);
                            listTitle3.setNum(medias3.size());
                            ArrayList<LibraryAdapter> adapterList3 = this.textAdapters;
                            Intrinsics.checkNotNull(adapterList3);
                            ArrayList<MediaRef> textData = (ArrayList) ListUtils.getItemChecked(this.textMediaData, num, "dataTextLibrary!![num]");
                            adapterList3.add(new LibraryAdapter(textData));
                            ArrayList<RecyclerView> rcvList5 = this.textRecyclers;
                            Intrinsics.checkNotNull(rcvList5);
                            RecyclerView textRcv = rcvList5.get(num);
                            ArrayList<LibraryAdapter> adapterList4 = this.textAdapters;
                            Intrinsics.checkNotNull(adapterList4);
                            textRcv.setAdapter(adapterList4.get(num));

                            linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
                            ArrayList<RecyclerView> rcvList6 = this.textRecyclers;
                            Intrinsics.checkNotNull(rcvList6);
                            rcvList6.get(num).setLayoutManager(linearLayoutManager);
                            linearLayout2 = this.llLibrary;
                            if (linearLayout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                                throw null;
                            }
                            linearLayout2.addView(itemLayout);
                            break;
                        }
                        case 1995622667: {
                            if (!str.equals("Bought") || lastLibraryItem.medias.size() == 0) {
                                break;
                            }
                            ArrayList<RecyclerView> recyclers = this.boughtRecyclers;
                            Intrinsics.checkNotNull(recyclers);
                            // The same index rule applies, counted over the Bought lists only.
                            num = recyclers.size();
                            LayoutInflater inflater5 = this.inflater;
                            if (inflater5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inflater");
                                throw null;
                            }
                            itemLayout = inflater5.inflate(R.layout.view_lib1, null);
                            ListTitle listTitle4 = itemLayout.findViewById(R.id.ltTitle);
                            TextView tvTitle4 = listTitle4.getTvTitle();
                            tvTitle4.setText(lastLibraryItem.name);
                            TextView tvMore4 = listTitle4.getTvMore();
                            MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.more, tvMore4, listTitle4).setOnClickListener(new LibraryItemClickHandler(this, lastLibraryItem, 0));
                            ArrayList<RecyclerView> boughtRcvList = this.boughtRecyclers;
                            Intrinsics.checkNotNull(boughtRcvList);
                            RecyclerView boughtRcv = itemLayout.findViewById(R.id.rvMedia);
                            boughtRcvList.add(boughtRcv);
                            ArrayList<MediaRef> refList3 = new ArrayList<>();
                            List<Media> medias4 = lastLibraryItem.medias;
                            int it3 = 0;
                            int size2 = medias4.size() - 1;
                            if (size2 >= 0) {
                                do {
                                    int index5 = it3;
                                    it3++;
                                    Media media4 = medias4.get(index5);
                                    refList3.add(new MediaRef(media4));
                                } while (it3 <= size2);
                            }
                            ArrayList<ArrayList<MediaRef>> boughtData = this.boughtMediaData;
                            Intrinsics.checkNotNull(boughtData);
                            // Bought data and adapters are appended in the same order as
                            // boughtRecyclers.
                            boughtData.add(refList3);
                            listTitle4.setNum(medias4.size());
                            ArrayList<LibraryAdapter> boughtAdapterList = this.boughtAdapters;
                            Intrinsics.checkNotNull(boughtAdapterList);
                            ArrayList<MediaRef> data4 = (ArrayList) ListUtils.getItemChecked(this.boughtMediaData, num, "dataLibrary!![num]");
                            boughtAdapterList.add(new LibraryAdapter(data4));
                            ArrayList<RecyclerView> rcvList7 = this.boughtRecyclers;
                            Intrinsics.checkNotNull(rcvList7);
                            RecyclerView boughtRecycler = rcvList7.get(num);
                            ArrayList<LibraryAdapter> boughtAdapterList2 = this.boughtAdapters;
                            Intrinsics.checkNotNull(boughtAdapterList2);
                            boughtRecycler.setAdapter(boughtAdapterList2.get(num));

                            linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
                            ArrayList<RecyclerView> rcvList8 = this.boughtRecyclers;
                            Intrinsics.checkNotNull(rcvList8);
                            rcvList8.get(num).setLayoutManager(linearLayoutManager);
                            ArrayList<RecyclerView> rcvList9 = this.boughtRecyclers;
                            Intrinsics.checkNotNull(rcvList9);
                            // Only Bought rows declare a fixed size, which tells RecyclerView that
                            // changes to the adapter's content do not change the recycler's own
                            // size.
                            rcvList9.get(num).setHasFixedSize(true);
                            linearLayout2 = this.llLibrary;
                            if (linearLayout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
                                throw null;
                            }
                            linearLayout2.addView(itemLayout);
                            break;
                        }
                        default:
                            break;
                    }
                }
            } while (it2 <= size);
        }
        LinearLayout linearLayout22 = this.llLibrary;
        if (linearLayout22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llLibrary");
            throw null;
        }
        // No child rows means every section was empty or had an unhandled view type, so the empty
        // panel is shown; llLibrary itself stays visible.
        if (linearLayout22.getChildCount() == 0) {
            linearLayout = this.llNoBought;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNoBought");
                throw null;
            }
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout = this.llNoBought;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNoBought");
                throw null;
            }
            linearLayout.setVisibility(View.GONE);
            GoalData goalData = commonData.GI.goalData;
            // The goal line needs goal data with a non-zero total. Otherwise llGoal is left as it
            // was, because this method never hides it.
            if (goalData != null && goalData.getTotalTime() != 0) {
                linearLayout22 = this.llGoal;
                if (linearLayout22 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llGoal");
                    throw null;
                }
                linearLayout22.setVisibility(View.VISIBLE);
                // Integer division by 60 happens before the minute label is added: 150 gives 2,
                // and any total under 60 shows 0.
                int total = commonData.GI.goalData.getTotalTime() / 60;
                // The text is the sGoal string, then " (", the count, a space, the minute string
                // and ")".
                String goalText = commonData.lang.get(TextKey.sGoal) + " (" + total + " " + commonData.lang.get(TextKey.minute) + ')';
                TextView goalView = this.tvGoal;
                if (goalView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvGoal");
                    throw null;
                }
                goalView.setText(goalText);
            }
        }
    }
}
