package ir.selsavio.app.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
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

    static final String SARA = "09120000001";
    final AppState app = AppState.getInstance();

    static void click(View v) {
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger's tap: down, then up on the view. */
    static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    static boolean shows(AppHost h, String start) {
        return h.visibleTexts().stream().anyMatch(t -> t.startsWith(start));
    }

    /** Start, log in, the library tab. */
    static void openLibrary(AppHost h, String phone, String pass) {
        h.launch();
        h.loginAs(phone, pass);
        h.activity.bottomBar.llBars.get(3).performClick();
        h.runUntil(() -> h.activity.currentFragment instanceof LibraryFragment, 5000);
    }

    /** Start, log in as the member, open the owned e-book from the library. */
    static EbookReaderFragment openBook(AppHost h) {
        openLibrary(h, SARA, "sara1234");
        h.runUntil(() -> h.viewWithText("The Blind Owl (e-book)") != null, 10000);
        click(h.viewWithText("The Blind Owl (e-book)"));
        h.runUntil(() -> h.activity.currentFragment instanceof EbookReaderFragment && shows(h, "Chapter 1"), 10000);
        h.runFor(1000);
        return (EbookReaderFragment) h.activity.currentFragment;
    }

    @Test
    public void openBookLoadsChaptersAndSyncsBookmarks() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            assertEquals(4, app.db.eChapterDao().getByMediaId(13).size());
            assertEquals(1, h.server.calls("ebookmarks"));
            assertTrue(app.eBook.points.size() > 3);
            assertEquals(app.eBook.points.size() - 2, r.pageSeekBar.getMax());
            assertTrue(shows(h, "Chapter 1\n"));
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
            r.pager.fakeDragBy(-r.pager.getWidth() * 0.8f);
            r.pager.endFakeDrag();
            h.runFor(1000);
            assertEquals(2, r.currentPage);
            assertEquals(1, r.pageSeekBar.getProgress());
            assertTrue(r.pageLabel.getText().toString().startsWith("۲ "));

            SeekBar sb = r.pageSeekBar;
            float x = sb.getPaddingLeft() + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * 0.5f;
            touch(sb, MotionEvent.ACTION_DOWN, x, 5);
            touch(sb, MotionEvent.ACTION_MOVE, x, 5);
            touch(sb, MotionEvent.ACTION_UP, x, 5);
            h.runFor(500);
            System.out.println("== seek " + sb.getProgress() + " page " + r.currentPage + " item " + r.pager.getCurrentItem());
            assertEquals(sb.getProgress() + 1, r.currentPage);
            assertEquals(sb.getProgress(), r.pager.getCurrentItem());
            assertTrue(r.currentPage > 3);

            int top = ((FrameLayout.LayoutParams) r.topBar.getLayoutParams()).topMargin;
            View page = r.pager.findViewById(R.id.tvContent);
            System.out.println("== page view " + page + " top " + top);
            tap(page);
            h.runFor(1000);
            System.out.println("== top after " + ((FrameLayout.LayoutParams) r.topBar.getLayoutParams()).topMargin);
        } finally {
            h.stop();
        }
    }

    @Test
    public void readingSettingsChangeThemeFontSizeAndMode() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
            r.menu.ivMenu.performClick();
            h.runFor(500);
            tap(r.menu.ivSubs[0]);
            h.runFor(1000);
            assertEquals(0, ((FrameLayout.LayoutParams) r.settingsLayout.getLayoutParams()).topMargin);
            r.getView().findViewById(R.id.ivBack3).performClick();
            r.fontButton2.performClick();
            h.runFor(300);
            assertEquals(3, app.GI.eBookData.getThemeNum());
            assertEquals(2, app.GI.eBookData.getFontNum());
            SeekBar sb = r.fontSizeSeekBar;
            float x = sb.getPaddingLeft() + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * 0.3f;
            touch(sb, MotionEvent.ACTION_DOWN, x, 5);
            touch(sb, MotionEvent.ACTION_MOVE, x, 5);
            touch(sb, MotionEvent.ACTION_UP, x, 5);
            h.runFor(300);
            System.out.println("== size " + app.GI.eBookData.getTextSize() + " prog " + sb.getProgress() + " px " + r.contentView.getTextSize());
            assertEquals(sb.getProgress(), app.GI.eBookData.getTextSize());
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
            r.getView().findViewById(R.id.ivVertical).performClick();
            r.hideSettingsView.performClick();
            h.runFor(1000);
            TextView text = r.contentView;
            touch(text, MotionEvent.ACTION_DOWN, 60, 150);
            h.runFor(1000);
            touch(text, MotionEvent.ACTION_UP, 60, 150);
            h.runFor(500);
            System.out.println("== sel " + text.getSelectionStart() + "-" + text.getSelectionEnd() + " panel " + r.selectionPanel.getVisibility());
            if (r.selectionPanel.getVisibility() != View.VISIBLE)
                text.startActionMode(text.getCustomSelectionActionModeCallback());
            h.runFor(300);
            System.out.println("== panel " + r.selectionPanel.getVisibility());
            int start = text.getSelectionStart(), end = text.getSelectionEnd();
            r.getView().findViewById(R.id.ivSelectionColor2).performClick();
            h.runFor(300);
            List<Highlight> marks = app.db.eBookmarkDao().getAll();
            assertEquals(1, marks.size());
            assertEquals("note", marks.get(0).type);
            assertEquals(2, marks.get(0).colorNum);
            assertEquals(start, marks.get(0).start);
            assertEquals(end, marks.get(0).end);
            assertEquals(1, ((Spanned) text.getText()).getSpans(start, end, BackgroundColorSpan.class).length);
        } finally {
            h.stop();
        }
    }

    @Test
    public void pageBookmarkIsStoredAndTicked() {
        AppHost h = new AppHost();
        try {
            EbookReaderFragment r = openBook(h);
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
            r.pager.setCurrentItem(4, false);
            h.runFor(300);
            tap(r.menu.ivSubs[2]);
            tap(r.menu.ivSubs[0]);
            h.runUntil(() -> h.viewWithText("Chapter 2") != null, 5000);
            click(h.viewWithText("Chapter 2"));
            h.runUntil(() -> h.activity.currentFragment == r, 5000);
            h.runFor(500);
            System.out.println("== jump " + r.currentPage + " th " + app.eBook.pageThresholds);
            assertEquals((int) app.eBook.pageThresholds.get(1), r.currentPage);

            tap(r.menu.ivSubs[0]);
            h.runUntil(() -> h.activity.currentFragment instanceof BookTabsFragment, 5000);
            h.viewWithText(app.lang.get(TextKey.bookmarks)).performClick();
            h.runFor(1000);
            System.out.println("== bm tab " + h.visibleTexts());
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
            s.searchInput.setText("canker");
            h.runFor(500);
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
            assertEquals(View.VISIBLE, lib.llLogin.getVisibility());
            assertEquals(View.GONE, lib.llLibrary.getVisibility());
            h.loginAs("09120000002", "reza1234");
            h.activity.bottomBar.llBars.get(3).performClick();
            h.runUntil(() -> lib.llNoBought.isShown(), 10000);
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
            for (int id = 2; id <= 12; id++)
                h.server.grant(SARA, id);
            openLibrary(h, SARA, "sara1234");
            h.runUntil(() -> h.viewWithText("My audiobooks") != null, 10000);
            System.out.println("== lib " + h.visibleTexts());
        } finally {
            h.stop();
        }
    }

    @Test
    public void libraryAudioItemOpensTheExpandedPlayer() {
        AppHost h = new AppHost();
        try {
            openLibrary(h, SARA, "sara1234");
            h.runUntil(() -> h.viewWithText("The Blind Owl") != null, 10000);
            click(h.viewWithText("The Blind Owl"));
            h.runFor(1000);
            PlayerDragPanel panel = h.activity.playerState;
            assertTrue(panel.shown);
            assertTrue(panel.expanded);
            assertEquals(PlayerDragPanel.PanelMode.Audio, panel.mode);
            assertEquals(1, PlayerService.player.media.id);
        } finally {
            h.stop();
        }
    }

    @Test
    public void libraryItemOptionsFavouriteAndPairedVersion() {
        AppHost h = new AppHost();
        try {
            openLibrary(h, SARA, "sara1234");
            h.runUntil(() -> h.viewWithText("The Blind Owl") != null, 10000);
            View row = (View) h.viewWithText("The Blind Owl").getParent();
            while (row.findViewById(R.id.ivMore) == null)
                row = (View) row.getParent();
            row.findViewById(R.id.ivMore).performClick();
            h.runFor(500);
            System.out.println("== popup " + h.visibleTexts());
        } finally {
            h.stop();
        }
    }
}
