/*
 * Drives the app under Robolectric from a guest's start through the shop feed, its rows, list
 * pages, author and label pages, search with filters and the book-request form. It checks which
 * screens open, list sizes, analytics events and the calls counted by the stub server. Each test
 * builds a fresh AppHost and MainActivity, through startShop or by hand when the server must be
 * set before launch, and tearDown stops the host afterwards. Navigation is done by clicking real
 * views, then waiting on app.currentFragment with waitFor or runUntil. After each detour a test
 * presses back and waits for the same ShopFragment instance, so later rows are still found in that
 * shop's adapter.
 */
package ir.selsavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.language.TextKey;
import app.ui.*;
import app.ui.adapter.MediaItem;
import app.ui.adapter.ShopAdapter;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

/** Jobs 24–38 (JOBS.md): home feed, shop rows, lists, author and label pages, search and its filters, book request. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndSearchJobsTest {

    /**
     * Set per test by startShop or by the test itself; null until then.
     */
    private AppHost host;
    private MainActivity app;

    @After
    public void tearDown() {
        // A test that fails before it creates the host leaves this null, and stop is skipped.
        if (host != null)
            host.stop();
    }

    /** Starts the app as a guest and goes on from the welcome screen to the shop. */
    private ShopFragment startShop() {
        // A new host per call, so each test starts from its own launch; the field is what tearDown
        // stops.
        host = new AppHost();
        app = host.launch();
        // A first launch may show the welcome screen, whose "later" link goes on as a guest; if
        // another screen is current, no click is made.
        if (app.currentFragment instanceof StartFragment)
            app.findViewById(R.id.tvLater).performClick();
        // Waits for both the shop being current and its list having an adapter, since row and
        // rowView read that adapter; the extra 500 ms lets the first rows lay out.
        host.runUntil(() -> app.currentFragment instanceof ShopFragment && shop().shopRecycler.getAdapter() != null, 10000);
        host.runFor(500);
        return shop();
    }

    private ShopFragment shop() {
        // Reads the home fragment from the stack on every call instead of caching it, so callers
        // see whichever instance the stack holds now.
        return app.getFragmentStack().home;
    }

    /** The shop row (adapter position) whose server view type is the given one. */
    private int row(String viewType) {
        // The search is linear and returns the first match, so for two rows of one view type the
        // lower position is always used.
        ShopAdapter adapter = (ShopAdapter) shop().shopRecycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (viewType.equals(adapter.items.get(i).item.viewType.text))
                return i;
        // A missing type fails the test with its name instead of returning a position that would
        // click the wrong row.
        throw new AssertionError("no shop row " + viewType);
    }

    /** Scrolls a list to a position and returns that row's view. */
    private View rowView(RecyclerView list, int position) {
        // RecyclerView binds holders only for laid-out rows, so the list is scrolled first and
        // then polled until the holder at that position exists.
        list.scrollToPosition(position);
        host.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        // If the wait ended without a holder, this line throws NullPointerException rather than
        // returning a view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A fling to a list's end and more scroll events there, before its next page has come: one request is sent. */
    private void scrollToTheEnd(RecyclerView list) {
        // A 100000-pixel scroll overshoots any list and stops at its end; the three one-pixel
        // back-and-forth pairs then fire more scroll callbacks at the end, so paging tests can
        // check that only one page request goes out.
        list.scrollBy(0, 100000);
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
        }
    }

    private void waitFor(Class<? extends BaseFragment> screen) {
        // A current fragment is not enough: its view must exist and be shown before a test clicks
        // inside it; the 300 ms after lets layout and loading settle.
        host.runUntil(() -> screen.isInstance(app.currentFragment) && app.currentFragment.view != null
                && app.currentFragment.view.isShown(), 10000);
        host.runFor(300);
    }

    private void type(EditText input, String text) {
        // Focus first, as a user's tap would give; setText is what the tests rely on to set off
        // the screen's reaction to typed text.
        input.requestFocus();
        input.setText(text);
    }

    // 24. Home feed: the rows of the init data show.
    @Test
    public void homeFeedShowsTheServerRows() {
        // The shop is up with its adapter set before the counts below are read.
        ShopFragment shop = startShop();
        // The stub server counts calls per path; >= 1 allows the start to load the data more than
        // once.
        assertTrue(server().calls("v2/initial-data") >= 1);
        // the synthetic title row, then the 16 sections of the server
        assertEquals(17, shop.shopRecycler.getAdapter().getItemCount());
        assertTrue(host.visibleTexts().contains("New audiobooks"));
        assertTrue(host.visibleTexts().contains("The Blind Owl"));
        // By the time the shop shows, the common app time in the analytics data has moved off its
        // "None" value.
        assertTrue(!"None".equals(AppState.getInstance().GI.analyticsData.getCommonAppTime()));
    }


    // 25. Pull to refresh: a swipe down reloads the feed and the spinner stops.
    @Test
    public void pullToRefreshReloadsTheFeed() {
        ShopFragment shop = startShop();
        // The call count and the adapter are taken before the swipe; a finished refresh shows as a
        // higher count and a new adapter instance, so a refresh that reused the old adapter would
        // not pass.
        int before = server().calls("v2/initial-data");
        RecyclerView.Adapter<?> old = shop.shopRecycler.getAdapter();
        swipeDown(shop.refreshLayout);
        host.runUntil(() -> server().calls("v2/initial-data") > before && shop.shopRecycler.getAdapter() != old, 10000);
        // The refresh spinner must also stop, within 5 s.
        host.runUntil(() -> !shop.refreshLayout.isRefreshing(), 5000);
    }

    private void swipeDown(View v) {
        // All events share the down time t, with event times rising to t + 1000; the last argument
        // of obtain is the meta state, 0.
        long t = android.os.SystemClock.uptimeMillis();
        // The drag runs down the view's horizontal centre, from y 10 through 30 moves of 30 pixels
        // to y 900.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 900; y += 30)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, 900, 0));
        // Robolectric runs the spinner's animation but not the view's end-of-animation call, on which
        // SwipeRefreshLayout tells its listener; make that call as a device's draw pass would.
        host.runFor(1000);
        try {
            // onAnimationEnd is protected on View, hence the lookup and setAccessible.
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // the spinner is the layout's child next to the list
            end.invoke(((android.view.ViewGroup) v).getChildAt(1));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of leaving the refresh unfinished.
            throw new AssertionError(e);
        }
    }

    // 26. Update prompt: a newer version on the server gets the optional dialog; "yes" opens the store page.
    @Test
    public void newerVersionOffersTheStorePage() {
        host = new AppHost();
        // Set on the stub server before launch, so the start's first version check already sees
        // it.
        server().setVersion(5, 1);
        app = host.launch();
        // The dialog is found by its text in the current language table, not by a fixed string.
        host.runUntil(() -> host.visibleTexts().contains(AppState.getInstance().lang.get(TextKey.optionalUpdateApp)), 10000);
        host.viewWithText(AppState.getInstance().lang.get(TextKey.yes)).performClick();
        // Robolectric records started activities instead of opening them; the next one is the
        // intent sent by "yes".
        android.content.Intent store = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=ir.selsavio.app", store.getDataString());
    }

    // 26. A version below the server's lowest gets the forced dialog.
    @Test
    public void tooOldVersionIsForcedToUpdate() {
        host = new AppHost();
        // Same flow as above with the forced-update text expected; the test ends once that dialog
        // is visible.
        server().setVersion(5, 3);
        app = host.launch();
        host.runUntil(() -> host.visibleTexts().contains(AppState.getInstance().lang.get(TextKey.forceUpdateApp)), 10000);
    }

    // 27. Restore the mini player: a member who listened to a book gets it back, collapsed, at the next start.
    @Test
    @org.robolectric.annotation.Config(shadows = AppHost.TimedAudioTrack.class)
    public void nextStartRestoresTheMiniPlayer() {
        host = new AppHost();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        app = host.launch();
        host.loginAs("09120000001", "sara1234");
        host.runUntil(() -> app.currentFragment instanceof ShopFragment && host.viewWithText("The Blind Owl") != null, 10000);
        // The inner rowView scrolls the shop to the "Scroll" row, the outer one scrolls that row's
        // own rvMedia list to its first cover, which is clicked.
        rowView(rowView(shop().shopRecycler, row("Scroll")).findViewById(R.id.rvMedia), 0).performClick();
        waitFor(MediaDetailFragment.class);
        ((MediaDetailFragment) app.currentFragment).buyButton().performClick();
        // Waits for playback to pass 1500 ms of position, so there is progress to restore later.
        host.runUntil(() -> PlayerService.player.isPlaying() && PlayerService.player.player.getCurrentPosition() > 1500, 15000);
        // the listener pauses and leaves the app; the process ends
        View pause = app.playerState.audioPanel.playButton;
        long t = android.os.SystemClock.uptimeMillis();
        // A raw down and up pair 50 ms apart at (5, 5) inside the play button, instead of
        // performClick.
        pause.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        pause.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        host.runUntil(() -> !PlayerService.player.isPlaying(), 5000);
        // Pausing and stopping the activity and releasing the player stand for the process ending;
        // the next launch has to rebuild the player from what was stored.
        host.controller.pause().stop();
        PlayerService.player.player.release();

        // A second launch on the same host, so stored state and the stub server carry over.
        app = host.launch();
        host.runUntil(() -> app.playerState.shown, 10000);
        // Restored collapsed: shown but not expanded, with the drag panel visible, media id 1
        // loaded and the mini panel naming the book.
        assertTrue(!app.playerState.expanded);
        assertEquals(1, PlayerService.player.media.id);
        assertEquals(View.VISIBLE, app.findViewById(R.id.llDragPlayer).getVisibility());
        assertEquals("The Blind Owl", app.playerState.minPanel.mediaNameView.getText().toString());
    }

    // 28. Open a shop row: each kind of row opens its screen (the link banner the browser).
    @Test
    public void shopRowsOpenTheirScreens() {
        ShopFragment shop = startShop();
        // Each entry: the server view type, the view id inside the row to click (0 means the whole
        // row) and the fragment class that must open.
        Object[][] rows = {
                {"Scroll", R.id.ltTitle, MediaListFragment.class},
                {"Banner", R.id.rnRect, MediaDetailFragment.class},
                {"bundle", R.id.rnRect, MediaBundleFragment.class},
                {"category", R.id.ltTitle, LabelsFragment.class},
                {"subscription", R.id.rnRect, SubscribeFragment.class},
                {"authorExplanation", R.id.rnRect, AuthorFragment.class},
                {"textBanner", R.id.rnRect, MediaListFragment.class},
                {"audioExplanation", 0, MediaDetailFragment.class},
                {"textExplanation", 0, BookDetailFragment.class},
        };
        for (Object[] r : rows) {
            // The row is looked up by type on every turn, as positions are read from the current
            // adapter.
            View row = rowView(shop.shopRecycler, row((String) r[0]));
            ((int) r[1] == 0 ? row : row.findViewById((int) r[1])).performClick();
            @SuppressWarnings("unchecked") Class<? extends BaseFragment> screen = (Class<? extends BaseFragment>) r[2];
            waitFor(screen);
            // Back must return to this very ShopFragment instance; waiting on identity makes each
            // turn start from the same shop.
            app.onBackPressed();
            host.runUntil(() -> app.currentFragment == shop, 5000);
        }
        // Position 0 is the synthetic title row, which carries the search icon.
        rowView(shop.shopRecycler, 0).findViewById(R.id.ivSearch).performClick();
        waitFor(SearchFragment.class);
        app.onBackPressed();
        host.runUntil(() -> app.currentFragment == shop, 5000);
        // The link banner comes last, as it leaves for the browser and no back follows.
        rowView(shop.shopRecycler, row("linkBanner")).findViewById(R.id.rnRect).performClick();
        List<String> taps = new java.util.ArrayList<>();
        // Collects the title of every shopTap event logged during the clicks above; containsAll
        // needs only the listed titles, in any order, with others allowed.
        for (FirebaseAnalytics.Event e : analytics().events)
            if (e.name.equals("shopTap"))
                taps.add(e.params.getString("title"));
        assertTrue(taps.containsAll(java.util.Arrays.asList("New audiobooks", "Book of the week", "Sadegh Hedayat", "Subscribe")));
        // The browser intent's data must be the stub server's base URL followed by the banner's
        // page path.
        android.content.Intent browser = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(server().baseUrl() + "page/blog", browser.getDataString());
    }

    // 29. Open a media from a list: a cover opens the page of its type.
    @Test
    public void coversOpenThePageOfTheirType() {
        ShopFragment shop = startShop();
        // Each entry: row type, cover position and screen; an audio row's cover opens
        // MediaDetailFragment, a text row's BookDetailFragment.
        Object[][] covers = {{"Scroll", 0, MediaDetailFragment.class}, {"textScroll", 0, BookDetailFragment.class}};
        for (Object[] c : covers) {
            RecyclerView small = rowView(shop.shopRecycler, row((String) c[0])).findViewById(R.id.rvMedia);
            rowView(small, (int) c[1]).performClick();
            @SuppressWarnings("unchecked") Class<? extends BaseFragment> screen = (Class<? extends BaseFragment>) c[2];
            waitFor(screen);
            app.onBackPressed();
            host.runUntil(() -> app.currentFragment == shop, 5000);
        }
        // the "Bundles" row: an audio bundle and an e-book bundle
        int bundles = shop.shopRecycler.getAdapter().getItemCount() - 1;
        RecyclerView small = rowView(shop.shopRecycler, bundles).findViewById(R.id.rvMedia);
        rowView(small, 0).performClick();
        waitFor(MediaBundleFragment.class);
        app.onBackPressed();
        host.runUntil(() -> app.currentFragment == shop, 5000);
        // Cover 2 of the same row is the e-book bundle, so a different bundle screen must open.
        rowView(small, 2).performClick();
        waitFor(BookBundleFragment.class);
        app.onBackPressed();
        host.runUntil(() -> app.currentFragment == shop, 5000);
        // a row of a full list
        rowView(shop.shopRecycler, row("Scroll")).findViewById(R.id.ltTitle).performClick();
        waitFor(MediaListFragment.class);
        // Position 1 of the full list, its second item, must open the detail page with the
        // asserted title.
        rowView(app.getFragmentStack().mediaListFragment.mediaList, 1).performClick();
        waitFor(MediaDetailFragment.class);
        assertEquals("Savushun", ((MediaDetailFragment) app.currentFragment).media.getTitle());
    }

    // 30. Section list with paging: "all" of a shop row, scrolled to its end, appends the next page.
    @Test
    public void sectionListAppendsTheNextPage() {
        ShopFragment shop = startShop();
        rowView(shop.shopRecycler, row("Scroll")).findViewById(R.id.ltTitle).performClick();
        waitFor(MediaListFragment.class);
        MediaListFragment list = app.getFragmentStack().mediaListFragment;
        // The first page holds 10 items; one more page must bring the total to 12, so that page
        // has 2.
        assertEquals(10, list.items.size());
        // Counted before scrolling, so the check below shows one request however many scroll
        // events fired.
        int views = host.server.calls("v2/global/view/{}");
        scrollToTheEnd(list.mediaList);
        host.runUntil(() -> list.items.size() == 12, 10000);
        host.runFor(500);
        assertEquals(views + 1, host.server.calls("v2/global/view/{}"));
        // Index 10 is the first item of the appended page.
        assertEquals("Kelidar, Part One", list.items.get(10).item.getTitle());
    }

    // 31. Author page: photo, bio and the author's media.
    @Test
    public void authorPageShowsBioAndMedia() {
        ShopFragment shop = startShop();
        rowView(shop.shopRecycler, row("authorExplanation")).findViewById(R.id.rnRect).performClick();
        waitFor(AuthorFragment.class);
        AuthorFragment author = app.getFragmentStack().authorFragment;
        assertTrue(host.visibleTexts().contains("Sadegh Hedayat"));
        assertEquals("Sadegh Hedayat (1903-1951) wrote the first modern Persian novel.", author.getExplanationView().getText().toString());
        // The author's media list holds 8 items, the same count the search for that author's name
        // returns.
        assertEquals(8, author.getMediaList().getAdapter().getItemCount());
    }

    // 32, 33. Category grid → a label's results page.
    @Test
    public void categoryGridOpensTheLabelResults() {
        ShopFragment shop = startShop();
        rowView(shop.shopRecycler, row("category")).findViewById(R.id.ltTitle).performClick();
        waitFor(LabelsFragment.class);
        // The grid is looked up in the current fragment's view by id.
        RecyclerView grid = app.currentFragment.view.findViewById(R.id.rvLabel);
        assertEquals(6, grid.getAdapter().getItemCount());
        rowView(grid, 1).performClick();
        waitFor(LabelDetailFragment.class);
        LabelDetailFragment labels = (LabelDetailFragment) app.currentFragment;
        // mediaItems is null until results arrive, so both the null and the size are checked.
        host.runUntil(() -> labels.mediaItems != null && labels.mediaItems.size() == 7, 10000);
        assertEquals("Classics", labels.label.title);
        // at the end of the list the next page is asked for, once; there is none, so nothing is added
        int searches = server().calls("v2/search");
        scrollToTheEnd(labels.mediaRecycler);
        host.runUntil(() -> server().calls("v2/search") > searches, 10000);
        host.runFor(500);
        // Exactly one more search call even though scrollToTheEnd fired several events; with no
        // further page, the size stays at 7.
        assertEquals(searches + 1, server().calls("v2/search"));
        assertEquals(7, labels.mediaItems.size());
    }

    // 34. Media by attribute: a detail page's author chip lists that author's media.
    @Test
    public void infoChipListsMediaWithThatAttribute() {
        ShopFragment shop = startShop();
        RecyclerView small = rowView(shop.shopRecycler, row("Scroll")).findViewById(R.id.rvMedia);
        rowView(small, 0).performClick();
        waitFor(MediaDetailFragment.class);
        MediaDetailFragment detail = (MediaDetailFragment) app.currentFragment;
        // Position 1 of the info chips is the author chip; every listed item must carry the detail
        // media's author id.
        rowView(detail.getRvMediaInfo(), 1).performClick();
        waitFor(MediaListFragment2.class);
        MediaListFragment2 list = app.getFragmentStack().mediaInfoFragment;
        // Waiting for a non-empty list keeps the loop below from passing on no items.
        host.runUntil(() -> list.items.size() > 0, 10000);
        for (MediaItem m : list.items)
            assertEquals(detail.media.author.id, m.item.author.id);
    }

    private SearchFragment openSearch() {
        // Tab 1 of the bottom bar is search; the fragment is read from the stack, and the tests
        // keep using the first reference after reopening, so it must stay the same instance.
        app.bottomBar.llBars.get(1).performClick();
        waitFor(SearchFragment.class);
        return app.getFragmentStack().searchFragment;
    }

    // 35. Search: a term lists its results; a term with none shows the error text and the request button.
    @Test
    public void searchListsResultsOrTheNoResultText() {
        startShop();
        SearchFragment search = openSearch();
        // the label shortcuts of the init data
        assertEquals(6, search.labelList.getAdapter().getItemCount());
        type(search.getSearchInput(), "Hedayat");
        host.runUntil(() -> search.mediaList.getAdapter() != null && search.mediaList.getAdapter().getItemCount() == 8, 10000);
        // leaving the page reports the search
        app.bottomBar.llBars.get(0).performClick();
        FirebaseAnalytics.Event event = analytics().events.get(analytics().events.size() - 1);
        assertEquals("search", event.name);
        assertEquals("Hedayat", event.params.getString("term"));
        assertTrue(event.params.getBoolean("successful"));
        openSearch();
        type(search.getSearchInput(), "Zzzzz");
        // A term with no results: the request button shows, the error text reads the noResult
        // string and the item list is empty.
        host.runUntil(() -> search.getBookRequestButton().getVisibility() == View.VISIBLE, 10000);
        assertEquals(AppState.getInstance().lang.get(TextKey.noResult), search.getErrorText().getText().toString());
        assertEquals(0, search.getMediaItems().size());
    }

    // 36, 37 (and 35's paging). Filters: paid + a label apply and show as chips; × on the label chip clears it and
    // searches again; the paid results come in pages of 20, the next appended at the end of the list.
    @Test
    public void filtersApplyAndOneChipRemoves() {
        startShop();
        SearchFragment search = openSearch();
        // cbFilter opens the filter screen; the second price button and category position 4 are
        // chosen, then the filter button applies them and returns to search.
        search.view.findViewById(R.id.cbFilter).performClick();
        waitFor(SearchFilterFragment.class);
        SearchFilterFragment filters = app.getFragmentStack().filterFragment;
        filters.price2Button.performClick();
        rowView(filters.getCategoryList(), 4).performClick();
        filters.getFilterButton().performClick();
        waitFor(SearchFragment.class);
        // Two chips: one for the price choice, one for the label.
        assertEquals(2, search.getFilterList().getAdapter().getItemCount());
        // "Short listens" that are not free: Buried Alive and Stray Dog
        host.runUntil(() -> search.mediaList.getAdapter() != null && search.mediaList.getAdapter().getItemCount() == 2, 10000);
        // Chip 0 is the label chip; removing it clears search.label and searches again with the
        // price filter alone, giving a full first page of 20.
        rowView(search.getFilterList(), 0).performClick();
        host.runUntil(() -> search.mediaList.getAdapter().getItemCount() == 20, 10000);
        assertEquals(null, search.label);
        assertEquals(1, search.getFilterList().getAdapter().getItemCount());
        int searches = host.server.calls("v2/search");
        scrollToTheEnd(search.mediaList);
        // 20 + 4 = 24: the end of the list appends a second page of four items, from exactly one
        // more search call.
        host.runUntil(() -> search.getMediaItems().size() == 24, 10000);
        host.runFor(500);
        assertEquals(searches + 1, host.server.calls("v2/search"));
    }

    // 38. Request a missing book: a member sends the form and gets the thank-you message.
    @Test
    public void memberRequestsAMissingBook() {
        startShop();
        SearchFragment search = openSearch();
        // a guest is sent to phone entry first
        type(search.getSearchInput(), "Shahnameh");
        host.runUntil(() -> search.getBookRequestButton().getVisibility() == View.VISIBLE, 10000);
        // As a guest, the button leads to phone entry, not to the form.
        search.getBookRequestButton().performClick();
        waitFor(PhoneFragment.class);
        host.loginAs("09120000002", "reza1234");
        // After logging in, search is opened and the same term searched again before the form can
        // be reached.
        openSearch();
        type(search.getSearchInput(), "Shahnameh");
        host.runUntil(() -> search.getBookRequestButton().getVisibility() == View.VISIBLE, 10000);
        search.getBookRequestButton().performClick();
        waitFor(BookRequestFragment.class);
        BookRequestFragment form = app.getFragmentStack().bookNameFragment;
        // the name is required
        form.sendButton.performClick();
        assertEquals(View.VISIBLE, form.errorText.getVisibility());
        type(form.bookNameInput, "Shahnameh");
        type(form.bookInfoInput, "Ferdowsi, narrated by anyone");
        form.sendButton.performClick();
        // The form leaving the screen marks a finished send; the thank-you text must then be
        // visible.
        host.runUntil(() -> !(app.currentFragment instanceof BookRequestFragment), 10000);
        assertTrue(host.visibleTexts().contains(AppState.getInstance().lang.get(TextKey.bookRequestMsg)));
        // The server state is read as text; (?s) lets . cross line breaks, and [^}]* keeps the
        // match inside one object, so user 2, category 1 and a message made of the name, a space
        // and the info must sit in the same record.
        assertTrue(server().state().matches("(?s).*\"user\":2,\"category\":1,[^}]*\"message\":\"Shahnameh Ferdowsi, narrated by anyone\".*"));
    }

    private FirebaseAnalytics analytics() {
        // The analytics object the tests read exposes an events list of name and params in logging
        // order.
        return FirebaseAnalytics.getInstance(app);
    }

    private stubs.api.StubApiServer server() {
        return host.server;
    }
}
