/*
 * Runs the e-book reader and library screens end to end under Robolectric. Each test builds its
 * own AppHost and stops it in a finally block, so a failed assertion still tears it down. Helpers
 * open the library tab, or the owned e-book (media 13), after logging in as the first member.
 * click climbs to a clickable ancestor, while tap sends a raw down and up touch for views that
 * react to touches. Checks read the reader fragment's fields, the shared AppState (current book,
 * reading settings, local database) and the host server's call counts, mostly after runUntil
 * waits, since screens fill in asynchronously.
 */
package ir.selsavio.app.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.language.TextKey;
import app.player.PlayerDragPanel;
import app.ui.*;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import model.Highlight;

/** Jobs 92–103: the e-book reader and the library, from the app's start as member 09120000001. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAndLibraryJobsTest {

    /**
     * The member whose library holds the e-book and the audiobook used below.
     */
    static final String SARA = "09120000001";
    /**
     * AppState is a singleton, so its book, settings and database reflect whichever host the
     * current test launched.
     */
    final AppState app = AppState.getInstance();

    static void click(View v) {
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }

    static void touch(View v, int action, float x, float y) {
        // The down time and the event time both use the current uptime. Each event lands at the
        // given point in the view's own coordinates, with no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger's tap: down, then up on the view. */
    static void tap(View v) {
        // The point 5,5 lies near the view's top-left corner, inside any laid-out view at least
        // that large.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    static boolean shows(AppHost h, String start) {
        // A prefix match, so a text such as "Chapter 1" followed by the chapter's body still
        // counts.
        return h.visibleTexts().stream().anyMatch(t -> t.startsWith(start));
    }

    /** Start, log in, the library tab. */
    static void openLibrary(AppHost h, String phone, String pass) {
        h.launch();
        h.loginAs(phone, pass);
        // Index 3 is the library tab of the bottom bar.
        h.activity.bottomBar.llBars.get(3).performClick();
        h.runUntil(() -> h.activity.currentFragment instanceof LibraryFragment, 5000);
    }

    /** Start, log in as the member, open the owned e-book from the library. */
    static EbookReaderFragment openBook(AppHost h) {
        openLibrary(h, SARA, "sara1234");
        // The library fills from the server, so the e-book row may appear only after loading.
        h.runUntil(() -> h.viewWithText("The Blind Owl (e-book)") != null, 10000);
        click(h.viewWithText("The Blind Owl (e-book)"));
        // Waits for the first chapter to be on screen, then runs one more second so paging and the
        // seek bar settle before the caller reads them.
        h.runUntil(() -> h.activity.currentFragment instanceof EbookReaderFragment && shows(h, "Chapter 1"), 10000);
        h.runFor(1000);
        return (EbookReaderFragment) h.activity.currentFragment;
    }

    @Test
    public void openBookLoadsChaptersAndSyncsBookmarks() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            // Media 13 has four chapters stored locally, and opening the book fetched the
            // bookmarks exactly once.
            assertEquals(4, app.db.eChapterDao().getByMediaId(13).size());
            assertEquals(1, h.server.calls("ebookmarks"));
            // ranks holds each chapter's start offset within the book text kept in title. The nine
            // characters at the second offset are therefore the second chapter's heading.
            int second = app.eBook.ranks.get(1);
            assertEquals("Chapter 2", app.eBook.title.substring(second, second + 9));
            assertTrue(app.eBook.points.size() > 3);
            // points holds page offsets, and the seek bar's maximum is two less than their count.
            // The seek bar's progress is the zero-based page index, as the swipe test checks.
            assertEquals(app.eBook.points.size() - 2, r.pageSeekBar.getMax());
            assertTrue(shows(h, "Chapter 1\n"));
        } finally {
            h.stop();
        }
    }

    @Test
    public void guestReadsTheDemoWithoutBookmarksAndIsSentToLoginToComment() {
        AppHost h = new AppHost();
        try {
            h.launch();
            // tvLater continues as a guest.
            h.activity.findViewById(R.id.tvLater).performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof ShopFragment, 5000);
            ShopFragment shop = (ShopFragment) h.activity.currentFragment;
            h.runUntil(() -> shop.shopRecycler.getChildCount() > 0, 10000);
            // Scrolls the shop 600 pixels down so the e-book's row gets built.
            shop.shopRecycler.scrollBy(0, 600);
            h.runUntil(() -> h.viewWithText("The Blind Owl (e-book)") != null, 5000);
            click(h.viewWithText("The Blind Owl (e-book)"));
            // The demo button is looked up only once the book detail is current and has created
            // it.
            h.runUntil(() -> h.activity.currentFragment instanceof BookDetailFragment
                    && h.activity.findViewById(R.id.llDemo) != null, 10000);
            h.runFor(500);
            h.activity.findViewById(R.id.llDemo).performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof EbookReaderFragment && shows(h, "Demo: "), 10000);
            EbookReaderFragment r = (EbookReaderFragment) h.activity.currentFragment;
            // The demo opens with background colour 2 and a single page item, and the book text
            // ends with the demo suffix. No bookmarks are requested from the server.
            assertEquals(2, app.eBook.backgroundColor);
            assertEquals(1, app.eBook.pageItems.size());
            assertTrue(app.eBook.title.trim().endsWith(app.lang.get(TextKey.demoEBook)));
            assertEquals(0, h.server.calls("ebookmarks"));

            // For a guest the third sub-icon only shows the demo notice, and nothing is stored in
            // the bookmark table.
            tap(r.menu.ivSubs[2]);
            h.runFor(500);
            assertNotNull(h.viewWithText(app.lang.get(TextKey.demoItem)));
            assertEquals(0, app.db.eBookmarkDao().getAll().size());

            // The second sub-icon sends a guest to the phone login screen, which shows the
            // login-for-comment message.
            tap(r.menu.ivSubs[1]);
            h.runUntil(() -> h.activity.currentFragment instanceof PhoneFragment, 5000);
            h.runFor(300);
            assertNotNull(h.viewWithText(app.lang.get(TextKey.loginForComment)));
        } finally {
            h.stop();
        }
    }

    @Test
    public void readerPageFollowsSwipeAndSeekAndTapTogglesBars() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            r.pager.beginFakeDrag();
            // the book reads right to left: the next page comes in from the left
            float dir = r.pager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : -1;
            // The book reads right to left, so dir is +1 there. Eight drags of a tenth of the
            // width move the pager 80% of a page toward the next one, far enough for endFakeDrag
            // to settle on it: page 2, progress 1, and a label starting with 2 in Persian digits.
            for (int i = 1; i <= 8; i++) {
                r.pager.fakeDragBy(dir * r.pager.getWidth() * 0.1f);
                h.runFor(20);
            }
            r.pager.endFakeDrag();
            h.runFor(1000);
            assertEquals(2, r.currentPage);
            assertEquals(1, r.pageSeekBar.getProgress());
            assertTrue(r.pageLabel.getText().toString().startsWith("۲ "));

            SeekBar sb = r.pageSeekBar;
            // x is the middle of the track, between the seek bar's paddings, so touching there
            // sets the progress to about half the maximum. The reader follows the bar: currentPage
            // is the progress plus one, and the pager item equals the progress.
            float x = sb.getPaddingLeft() + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * 0.5f;
            touch(sb, MotionEvent.ACTION_DOWN, x, 5);
            touch(sb, MotionEvent.ACTION_MOVE, x, 5);
            touch(sb, MotionEvent.ACTION_UP, x, 5);
            h.runFor(500);
            assertEquals(sb.getProgress() + 1, r.currentPage);
            assertEquals(sb.getProgress(), r.pager.getCurrentItem());
            assertTrue(r.currentPage > 3);

            // a tap on the page brings the hidden bars back, a second tap hides them again
            View page = r.pager.findViewById(R.id.tvContent);
            // The top bar is hidden by a negative top margin and shown at margin 0.
            assertTrue(topMargin(r) < 0);
            tap(page);
            h.runFor(1000);
            assertEquals(0, topMargin(r));
            tap(page);
            h.runFor(1000);
            assertTrue(topMargin(r) < 0);
        } finally {
            h.stop();
        }
    }

    static int topMargin(EbookReaderFragment r) {
        // Reads the top bar's top margin; the bar's layout params must be FrameLayout ones.
        return ((FrameLayout.LayoutParams) r.topBar.getLayoutParams()).topMargin;
    }

    @Test
    public void readingSettingsChangeThemeFontSizeAndMode() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            // The menu icon, then the first sub-icon, opens the settings panel, which is fully
            // open when its top margin is 0.
            r.menu.ivMenu.performClick();
            h.runFor(500);
            tap(r.menu.ivSubs[0]);
            h.runFor(1000);
            assertEquals(0, ((FrameLayout.LayoutParams) r.settingsLayout.getLayoutParams()).topMargin);
            r.getView().findViewById(R.id.ivBack3).performClick();
            // After these two clicks the stored settings hold theme 3, whose background colour the
            // root layout takes, and font 2.
            r.fontButton2.performClick();
            h.runFor(300);
            assertEquals(3, app.GI.eBookData.getThemeNum());
            assertEquals(android.graphics.Color.rgb(237, 224, 205), ((android.graphics.drawable.ColorDrawable) r.rootLayout.getBackground()).getColor());
            assertEquals(2, app.GI.eBookData.getFontNum());
            SeekBar sb = r.fontSizeSeekBar;
            // x sits at 30% of the track, which gives a progress above 16. The stored text size
            // equals the progress, and the content's pixel size is progress × 1.3 × density; for
            // example, progress 20 at density 2 gives 52 pixels.
            float x = sb.getPaddingLeft() + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * 0.3f;
            touch(sb, MotionEvent.ACTION_DOWN, x, 5);
            touch(sb, MotionEvent.ACTION_MOVE, x, 5);
            touch(sb, MotionEvent.ACTION_UP, x, 5);
            h.runFor(300);
            assertTrue(sb.getProgress() > 16);
            assertEquals(sb.getProgress(), app.GI.eBookData.getTextSize());
            float dp = h.activity.getResources().getDisplayMetrics().density;
            assertEquals(sb.getProgress() * 1.3f * dp, r.contentView.getTextSize(), 0.5f);
            // measureView must match the content's size, since page breaks are measured with it.
            assertEquals(r.contentView.getTextSize(), r.measureView.getTextSize(), 0.01f);
            // ivVertical switches to the scrolling mode: the scroll view replaces the pager and
            // orientation 1 is stored.
            r.getView().findViewById(R.id.ivVertical).performClick();
            h.runFor(1000);
            assertEquals(View.VISIBLE, r.contentScroll.getVisibility());
            assertEquals(View.GONE, r.pager.getVisibility());
            assertEquals(1, app.GI.eBookData.getOrientation());
        } finally {
            h.stop();
        }
    }

    @Test
    public void highlightSelectedTextInAColour() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            r.menu.ivMenu.performClick();
            h.runFor(500);
            tap(r.menu.ivSubs[0]);
            h.runFor(500);
            // Highlighting is exercised in the vertical mode, where the whole text sits in the
            // single contentView; hideSettingsView closes the panel first.
            r.getView().findViewById(R.id.ivVertical).performClick();
            r.hideSettingsView.performClick();
            h.runFor(1000);
            TextView text = r.contentView;
            select(h, text);
            int start = text.getSelectionStart(), end = text.getSelectionEnd();
            assertTrue(end > start);
            // A fresh selection shows the selection panel without the removal icon, since nothing
            // there is highlighted yet.
            assertEquals(View.VISIBLE, r.selectionPanel.getVisibility());
            assertEquals(View.GONE, r.selectionRemoveIcon.getVisibility());
            // Colour 2 stores exactly one "note" highlight with the selection's bounds and paints
            // one background span over them.
            r.getView().findViewById(R.id.ivSelectionColor2).performClick();
            List<Highlight> marks = app.db.eBookmarkDao().getAll();
            assertEquals(1, marks.size());
            assertEquals("note", marks.get(0).type);
            assertEquals(2, marks.get(0).colorNum);
            assertEquals(start, marks.get(0).start);
            assertEquals(end, marks.get(0).end);
            assertEquals(1, ((Spanned) text.getText()).getSpans(start, end, BackgroundColorSpan.class).length);

            // the notes tab lists it; a tap goes back to the reader
            r.menu.ivMenu.performClick();
            h.runFor(500);
            tap(r.menu.ivSubs[0]);
            h.runUntil(() -> h.activity.currentFragment instanceof BookTabsFragment, 5000);
            h.viewWithText(app.lang.get(TextKey.notes)).performClick();
            // The notes list labels the highlight with its text taken from the book text, which is
            // how its row is found.
            String word = app.eBook.title.substring(start, end);
            h.runUntil(() -> h.viewWithText(word) != null, 5000);
            click(h.viewWithText(word));
            h.runUntil(() -> h.activity.currentFragment == r, 5000);
            h.runFor(500);

            // selecting inside the highlight offers its removal; the reopened reader synced it, so it
            // stays stored, marked removed (start -1) for the next sync
            select(h, text);
            // The same press point lands inside the new highlight, so the removal icon shows.
            // Removing it marks the stored row and clears the span.
            assertEquals(View.VISIBLE, r.selectionRemoveIcon.getVisibility());
            r.selectionRemoveIcon.performClick();
            assertEquals(-1, app.db.eBookmarkDao().getAll().get(0).start);
            assertEquals(0, ((Spanned) text.getText()).getSpans(start, end, BackgroundColorSpan.class).length);

            // a backward selection (its cursor before its anchor) is read in text order, by a note and a search
            Selection.setSelection((Spannable) text.getText(), end, start);
            // With anchor at end and cursor at start, colour 3 still stores the second highlight
            // with start below end.
            r.getView().findViewById(R.id.ivSelectionColor3).performClick();
            Highlight back = app.db.eBookmarkDao().getAll().get(1);
            assertEquals(start, back.start);
            assertEquals(end, back.end);
            Selection.setSelection((Spannable) text.getText(), end, start);
            // The search icon opens the in-book search, which must be filled with the selected
            // word.
            r.selectionSearchIcon.performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof SearchFragment2
                    && ((SearchFragment2) h.activity.currentFragment).searchInput != null
                    && word.equals(((SearchFragment2) h.activity.currentFragment).searchInput.getText().toString()), 5000);
        } finally {
            h.stop();
        }
    }

    /**
     * A long press selects a word (the TextView's own editor); Robolectric has no floating selection
     * toolbar, so the view's selection action mode is then started with its own callback.
     */
    static void select(AppHost h, TextView text) {
        // The point 60,150 lies within the opening lines of text. Holding for a second of host
        // time makes the TextView's editor treat the press as a long press and select the word
        // there.
        touch(text, MotionEvent.ACTION_DOWN, 60, 150);
        h.runFor(1000);
        touch(text, MotionEvent.ACTION_UP, 60, 150);
        h.runFor(300);
        // Starting the action mode with the view's own custom callback is what shows the reader's
        // selection panel.
        text.startActionMode(text.getCustomSelectionActionModeCallback());
        h.runFor(300);
    }

    @Test
    public void pageBookmarkIsStoredAndTicked() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            // Shows item 2 without animation before bookmarking it. The stored bookmark starts at
            // points[2], and the top tick icon becomes visible.
            r.pager.setCurrentItem(2, false);
            h.runFor(300);
            tap(r.menu.ivSubs[2]);
            assertEquals(View.VISIBLE, r.topTickIcon.getVisibility());
            List<Highlight> marks = app.db.eBookmarkDao().getAll();
            assertEquals(1, marks.size());
            assertEquals("bookmark", marks.get(0).type);
            assertEquals((int) app.eBook.points.get(2), marks.get(0).start);
        } finally {
            h.stop();
        }
    }

    @Test
    public void contentsAndBookmarkTabsJumpAndDeleteWithUndo() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            // A bookmark is placed on item 4. Choosing chapter 2 in the contents then returns to
            // the reader at the page given by pageThresholds[1].
            r.pager.setCurrentItem(4, false);
            h.runFor(300);
            tap(r.menu.ivSubs[2]);
            tap(r.menu.ivSubs[0]);
            h.runUntil(() -> h.viewWithText("Chapter 2") != null, 5000);
            click(h.viewWithText("Chapter 2"));
            h.runUntil(() -> h.activity.currentFragment == r, 5000);
            h.runFor(500);
            assertEquals((int) app.eBook.pageThresholds.get(1), r.currentPage);

            tap(r.menu.ivSubs[0]);
            h.runUntil(() -> h.activity.currentFragment instanceof BookTabsFragment, 5000);
            h.viewWithText(app.lang.get(TextKey.bookmarks)).performClick();
            h.runUntil(() -> h.viewWithText("Chapter 1") != null, 5000);
            // The row is held in a local so both delete taps hit the same view even while it
            // leaves the list.
            View row = h.activity.getFragmentStack().bookmarksFragment.bookmarkList.getChildAt(0);
            // the reopened reader synced the bookmark, so it stays stored, marked removed (start -1)
            row.findViewById(R.id.ivDelete).performClick();
            // a second tap as the row leaves does nothing
            row.findViewById(R.id.ivDelete).performClick();
            // the undo bar stays three seconds of the app's clock, so no time passes before its tap
            shadowOf(Looper.getMainLooper()).idle();
            // idle runs queued main-thread work without moving the clock. The list is then empty
            // and the row marked -1 while undo is still offered, and undo puts start back to
            // points[4].
            assertEquals(-1, app.db.eBookmarkDao().getAll().get(0).start);
            assertEquals(0, h.activity.getFragmentStack().bookmarksFragment.adapter.getItemCount());
            h.viewWithText(app.lang.get(TextKey.undo)).performClick();
            h.runFor(300);
            assertEquals((int) app.eBook.points.get(4), app.db.eBookmarkDao().getAll().get(0).start);
        } finally {
            h.stop();
        }
    }

    @Test
    public void searchInTheBookListsHitsAndJumps() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            r.menu.ivMenu.performClick();
            h.runFor(500);
            tap(r.menu.ivSubs[2]);
            h.runUntil(() -> h.activity.currentFragment instanceof SearchFragment2, 5000);
            SearchFragment2 s = (SearchFragment2) h.activity.currentFragment;
            // Two letters start no search. A word with no hits leaves the results empty and shows
            // the default error text; both results are read straight after setText.
            s.searchInput.setText("ca");
            assertEquals(0, s.resultList.size());
            s.searchInput.setText("zzqx");
            assertEquals(0, s.resultList.size());
            assertEquals(app.lang.get(TextKey.defaultKey), s.errorText.getText().toString());
            s.searchInput.setText("canker");
            h.runFor(500);
            // More than three hits, the first labelled with its chapter. Tapping the second row
            // returns to the reader at that hit's page number.
            assertTrue(s.resultList.size() > 3);
            assertEquals("Chapter 1", s.resultList.get(0).label);
            click(s.searchResults.getChildAt(1));
            h.runUntil(() -> h.activity.currentFragment == r, 5000);
            h.runFor(500);
            assertEquals((int) s.resultList.get(1).number, r.currentPage);
        } finally {
            h.stop();
        }
    }

    @Test
    public void shareTheBookOrGoToComments() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            // With the menu closed, the second sub-icon opens comments, passing media 13 through
            // msgBundle. Once the menu is open, the same icon shares instead: a chooser wrapping a
            // text intent that names the book.
            tap(r.menu.ivSubs[1]);
            h.runUntil(() -> h.activity.currentFragment instanceof SendCommentFragment, 5000);
            assertEquals(13, ((model.Media) app.msgBundle.get("media")).id);
            h.activity.onBackPressed();
            h.runUntil(() -> h.activity.currentFragment == r, 5000);
            h.runFor(500);
            r.menu.ivMenu.performClick();
            h.runFor(500);
            tap(r.menu.ivSubs[1]);
            Intent chooser = shadowOf(h.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("The Blind Owl (e-book)"));
        } finally {
            h.stop();
        }
    }

    @Test
    public void libraryTabShowsLoginPanelThenSectionsOrShopPanel() {
        AppHost h = new AppHost();
        try {
            h.launch();
            h.activity.findViewById(R.id.tvLater).performClick();
            h.runFor(500);
            h.activity.bottomBar.llBars.get(3).performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof LibraryFragment, 5000);
            LibraryFragment lib = (LibraryFragment) h.activity.currentFragment;
            // A guest sees only the login panel. After logging in as the second member, who owns
            // nothing, the no-purchases panel shows, and its shop button opens the shop.
            assertEquals(View.VISIBLE, lib.llLogin.getVisibility());
            assertEquals(View.GONE, lib.llLibrary.getVisibility());
            h.loginAs("09120000002", "reza1234");
            h.activity.bottomBar.llBars.get(3).performClick();
            h.runUntil(() -> lib.llNoBought.isShown(), 10000);
            assertFalse(lib.tTitle.isLoading());
            lib.sbShop.performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof ShopFragment, 5000);
        } finally {
            h.stop();
        }
    }

    @Test
    public void librarySectionGridLoadsTheNextPageOnScroll() {
        AppHost h = new AppHost();
        try {
            // Grants media 2 to 12 on the server on top of what the member already owns.
            for (int id = 2; id <= 12; id++)
                h.server.grant(SARA, id);
            openLibrary(h, SARA, "sara1234");
            h.runUntil(() -> h.viewWithText(app.lang.get(TextKey.more)) != null, 10000);
            h.viewWithText(app.lang.get(TextKey.more)).performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof BoughtListFragment, 5000);
            BoughtListFragment grid = (BoughtListFragment) h.activity.currentFragment;
            h.runFor(300);
            // The first page holds 10 items. Scrolling far down loads the remaining 4 (12
            // audiobooks and two bundles make 14) through a single "library/view/{}" call, with
            // the first bundle at index 10.
            assertEquals(10, grid.items.size());
            grid.bookList.scrollBy(0, 20000);
            // audiobooks 1–12 and the two audio bundles whose parts she now owns: 10 on a page
            h.runUntil(() -> grid.items.size() == 14, 10000);
            assertEquals(1, h.server.calls("library/view/{}"));
            assertEquals("Kelidar, Part One", grid.items.get(10).title);
            assertFalse(grid.titleView.isLoading());
        } finally {
            h.stop();
        }
    }

    /**
     * Opening the audiobook row expands the player panel in audio mode with media 1 loaded; the
     * host's TimedAudioTrack shadow is installed for this test only.
     */
    @Test
    @Config(shadows = AppHost.TimedAudioTrack.class)
    public void libraryAudioItemOpensTheExpandedPlayer() {
        AppHost h = new AppHost();
        try {
            openLibrary(h, SARA, "sara1234");
            h.runUntil(() -> h.viewWithText("The Blind Owl") != null, 10000);
            click(h.viewWithText("The Blind Owl"));
            PlayerDragPanel panel = h.activity.playerState;
            h.runUntil(() -> panel.expanded, 3000);
            assertTrue(panel.shown);
            assertEquals(PlayerDragPanel.PanelMode.Audio, panel.mode);
            assertEquals(1, PlayerService.player.media.id);
        } finally {
            h.stop();
        }
    }

    @Test
    public void libraryItemOptionsFavouriteDeleteFilesAndPairedVersion() throws Exception {
        AppHost h = new AppHost();
        try {
            openLibrary(h, SARA, "sara1234");
            h.runUntil(() -> h.viewWithText("The Blind Owl") != null, 10000);
            View row = (View) h.viewWithText("The Blind Owl").getParent();
            // Climbs from the title to the row that holds the more icon.
            while (row.findViewById(R.id.ivMore) == null)
                row = (View) row.getParent();
            // A file is placed under the external "enc1" folder before the options are used, and
            // the remove-files option must delete it.
            java.io.File dir = new java.io.File(h.activity.getExternalFilesDir(null), "enc1");
            dir.mkdirs();
            java.io.File part = new java.io.File(dir, "c.1-101");
            part.createNewFile();
            row.findViewById(R.id.ivMore).performClick();
            h.runFor(500);
            h.activity.findViewById(R.id.llFavorite).performClick();
            h.runUntil(() -> h.server.isFavorite(SARA, 1), 5000);
            h.activity.findViewById(R.id.llRemoveFile).performClick();
            assertFalse(part.exists());
            h.runFor(500);
            row.findViewById(R.id.ivMore).performClick();
            h.runFor(500);
            // The paired option opens the e-book edition, media 13, in the reader.
            h.activity.findViewById(R.id.llPaired).performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof EbookReaderFragment, 10000);
            assertEquals(13, app.eBook.product.id);
        } finally {
            h.stop();
        }
    }
}
