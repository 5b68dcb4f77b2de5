/*
 * Checks the media, book and bundle pages from a real start. Each test builds a fresh AppHost,
 * enters as a guest or logs in as SARA, scrolls the shop to a title and opens its page. It then
 * acts through the page's own views and waits for the effect on screen and on the stub server.
 * Server checks use call counts per route pattern and a text dump of the server's state. The
 * TimedAudioTrack shadow keeps chapters from ending at once, and the After method releases the
 * shared player and stops the server between tests.
 */
package ir.selsavio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.language.TextKey;
import app.ui.BookBundleFragment;
import app.ui.BookDetailFragment;
import app.ui.CommentsFragment;
import app.ui.MediaBundleFragment;
import app.ui.MediaDetailFragment;
import app.ui.RatingFragment;
import app.ui.SendCommentFragment;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

/** Jobs 39–53: media, book and bundle detail pages, their buttons, rating and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.TimedAudioTrack.class)
public class DetailAndCommentsJobsTest {

    /**
     * The member's phone; every logged-in test uses it with the password that open passes to
     * loginAs.
     */
    static final String SARA = "09120000001";
    AppHost host;

    @After
    public void stop() {
        // PlayerService.player is static and outlives the test, so its underlying player is
        // released here.
        if (PlayerService.player != null) PlayerService.player.player.release();
        // host stays null if a test failed before open created it.
        if (host != null) host.stop();
    }

    // 39
    @Test
    public void audioDetailShowsTheMediaItsCommentsAndRelated() {
        MediaDetailFragment f = open(null, "The Blind Owl", MediaDetailFragment.class);
        host.runUntil(() -> host.viewWithText("Dark") != null && host.viewWithText("Buried Alive") != null, 10000);
        // text reads the first TextView inside the buy button, and the price is matched as a
        // substring of it in the app's own digits.
        assertTrue(text(f.sbBuy).contains("۴۵,۰۰۰"));
        assertEquals(View.VISIBLE, f.sbPaired.getVisibility());
        assertNotNull(host.viewWithText("A painter of pen-case covers tells his nightmare to his shadow."));
        // Exactly one call to the similar-media route for a single opening of the page.
        assertEquals(1, host.server.calls("v2/media/{}/similar"));
    }

    // 40
    @Test
    public void boughtBookDetailOffersToReadAndIsCached() {
        BookDetailFragment f = open(SARA, "The Blind Owl (e-book)", BookDetailFragment.class);
        // For an owned book, the buy button's label is the language table's play text instead of a
        // price.
        host.runUntil(() -> text(f.buyButton).equals(lang(TextKey.play)) && host.viewWithText("Good edition") != null, 10000);
        // Opening the page also stores the media in the local database under id 13, this e-book's
        // id on the stub server.
        assertNotNull(AppState.getInstance().db.mediaDao().get(13));
    }

    // 41
    @Test
    public void audioBundleShowsItsBooksAndComments() {
        open(null, "Hedayat short stories (audio bundle)", MediaBundleFragment.class);
        host.runUntil(() -> host.viewWithText("Stray Dog") != null && host.viewWithText("Good value") != null, 10000);
    }

    // 42
    @Test
    public void bookBundleShowsItsBooks() {
        open(null, "Persian poetry (e-book bundle)", BookBundleFragment.class);
        host.runUntil(() -> host.viewWithText("Rubaiyat of Khayyam") != null && host.viewWithText("Bustan") != null, 10000);
    }

    // 43: an audio demo, then a video's demo (its page opened from the shop's video row)
    @Test
    public void demoPlaysInThePlayer() {
        MediaDetailFragment f = open(null, "The Blind Owl", MediaDetailFragment.class);
        // The test waits for both the page's playStarted flag and the shared player reporting that
        // it plays.
        f.llDemo.performClick();
        host.runUntil(() -> f.playStarted && PlayerService.player.isPlaying(), 15000);
        // The player's mode must be 2 after the audio demo and 4 after the video demo below.
        assertEquals(2, PlayerService.player.mode);
        // Back returns to the shop, where fromShop can scroll on to the video.
        host.activity.onBackPressed();
        MediaDetailFragment v = fromShop("Reading Hafez: a lecture", MediaDetailFragment.class);
        v.llDemo.performClick();
        host.runUntil(() -> v.playStarted && PlayerService.player.isPlaying(), 15000);
        assertEquals(4, PlayerService.player.mode);
    }

    // 43, for a book
    @Test
    public void bookDemoOpensTheReader() {
        BookDetailFragment f = open(null, "The Blind Owl (e-book)", BookDetailFragment.class);
        f.demoLayout.performClick();
        host.runUntil(() -> host.activity.currentFragment == host.activity.fragmentStack.ebookFragment, 10000);
        assertEquals(2, AppState.getInstance().eBook.backgroundColor);
    }

    // 44
    @Test
    public void favouriteFlipsAtOnceAndReachesTheServer() {
        MediaDetailFragment f = open(SARA, "Three Drops of Blood", MediaDetailFragment.class);
        // The heart must be laid out before it is tapped, so the tap is on a control that is on
        // screen.
        assertTrue(f.ivFavorite1.getWidth() > 0);
        f.ivFavorite1.performClick();
        // The two heart images swap on the tap itself, before the server answers; the server's
        // favourite flag for media 3 is then polled.
        assertEquals(View.VISIBLE, f.ivFavorite2.getVisibility());
        host.runUntil(() -> host.server.isFavorite(SARA, 3), 10000);
        f.ivFavorite2.performClick();
        host.runUntil(() -> !host.server.isFavorite(SARA, 3), 10000);
        assertEquals(View.VISIBLE, f.ivFavorite1.getVisibility());
    }

    // 45
    @Test
    public void shareOpensTheShareSheetWithTheLink() {
        MediaDetailFragment f = open(null, "The Blind Owl", MediaDetailFragment.class);
        // ivMore opens a menu; 500 ms lets it appear, and its share row is then found through the
        // activity rather than the page.
        f.getView().findViewById(R.id.ivMore).performClick();
        host.runFor(500);
        host.activity.findViewById(R.id.llShare).performClick();
        host.runFor(1500);
        // Robolectric records started activities instead of running them; the first one must be a
        // chooser wrapping a send intent whose text holds the title.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("The Blind Owl"));
    }

    // 46
    @Test
    public void fullPairedAndHardCopyVersionsOpen() {
        MediaDetailFragment summary = open(null, "The Blind Owl (summary)", MediaDetailFragment.class);
        // From the summary's page, the full-media button must open a different
        // MediaDetailFragment, told apart by its hard-copy label.
        summary.sbFullMedia.performClick();
        host.runUntil(() -> host.activity.currentFragment != summary && host.activity.currentFragment instanceof MediaDetailFragment
                && host.viewWithText(lang(TextKey.buyHardCopy)) != null, 10000);
        MediaDetailFragment f = (MediaDetailFragment) host.activity.currentFragment;
        assertEquals(1, f.media.id);
        f.sbHardCopy.performClick();
        // The hard-copy button starts an ACTION_VIEW intent.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The paired button may still be hidden, so the test waits for it before tapping.
        host.runUntil(() -> f.sbPaired.getVisibility() == View.VISIBLE, 10000);
        f.sbPaired.performClick();
        host.runUntil(() -> host.activity.currentFragment instanceof BookDetailFragment
                && host.viewWithText("The Blind Owl (e-book)") != null, 10000);
    }

    // 47
    @Test
    public void rateSendsTheStarsAndConfirms() {
        MediaDetailFragment f = open(SARA, "Three Drops of Blood", MediaDetailFragment.class);
        // stars is zero-based: index 3 is the fourth star, which the server state then records as
        // 4 under media 3.
        f.rbUserRating.stars[3].performClick();
        host.runUntil(() -> host.server.calls("media/{}/rating") == 1, 10000);
        // 500 ms more lets the confirmation reach the screen after the server has counted the
        // call.
        host.runFor(500);
        assertTrue(host.server.state().contains("\"rates\":{\"3\":4}"));
        assertNotNull(host.viewWithText(lang(TextKey.yourRateSent)));
    }

    // 49
    @Test
    public void commentsListPagesOnScroll() {
        for (int i = 1; i <= 12; i++)
            host().server.addComment("09120000002", 3, "Note " + i, "Comment number " + i);
        MediaDetailFragment f = open(null, "Three Drops of Blood", MediaDetailFragment.class);
        host.runUntil(() -> host.viewWithText("Note 12") != null, 10000);
        CommentsFragment c = host.activity.fragmentStack.commentsFragment;
        f.ltComment.tvMore.performClick();
        host.runUntil(() -> host.activity.currentFragment == c && host.viewWithText("Note 12") != null, 10000);
        // The full list starts with ten rows, though twelve extra comments exist.
        assertEquals(10, c.rvComment.getAdapter().getItemCount());
        host.runUntil(() -> {
            // Each check scrolls 400 px and the next step runs the page's load, until all twelve
            // rows are in the adapter; the comments route must have been called once in all.
            c.rvComment.scrollBy(0, 400);
            return c.rvComment.getAdapter().getItemCount() == 12;
        }, 10000);
        assertEquals(1, host.server.calls("comments"));
    }

    // 51, 52
    @Test
    public void commentsListLikesAndShowsReplies() {
        open(SARA, "The Blind Owl", MediaDetailFragment.class);
        CommentsFragment c = comments();
        // row searches only the list's bound children, so the row is looked up again after each
        // change.
        View row = row(c.rvComment, "Haunting");
        row.findViewById(R.id.llLike).performClick();
        host.runUntil(() -> host.server.calls("comment/{}/like") == 1, 10000);
        host.runFor(300);
        // The like count is read from the re-found row once the server has counted the like.
        assertTrue(((android.widget.TextView) row(c.rvComment, "Haunting").findViewById(R.id.tvLike)).getText().toString().contains("۱۳"));
        row(c.rvComment, "Dark").findViewById(R.id.llShowReplies).performClick();
        host.runUntil(() -> host.viewWithText("That is exactly why I listen to it on rainy evenings.") != null, 10000);
        // a like on one's own reply only gives a notice
        row(c.rvComment, "That is exactly why I listen to it on rainy evenings.").findViewById(R.id.llLike).performClick();
        host.runFor(300);
        assertNotNull(host.viewWithText(lang(TextKey.rateOwnComment)));
        // Still one call: the like on one's own reply never reached the server.
        assertEquals(1, host.server.calls("comment/{}/like"));
        tap(lang(TextKey.ok));
        // A second tap on show-replies hides the replies again.
        row(c.rvComment, "Dark").findViewById(R.id.llShowReplies).performClick();
        host.runFor(300);
        assertEquals(null, host.viewWithText("That is exactly why I listen to it on rainy evenings."));
    }

    // 50
    @Test
    public void writeCommentSendsItAndConfirms() {
        MediaDetailFragment f = open(SARA, "Savushun", MediaDetailFragment.class);
        f.sbRate.performClick();
        SendCommentFragment s = host.activity.fragmentStack.sendCommentFragment;
        // The page counts as ready once its title field holds the text it opens with.
        host.runUntil(() -> host.activity.currentFragment == s && s.getView() != null && s.titleInput.getText().length() > 0, 10000);
        s.titleInput.setText("Moving");
        s.contentInput.setText("A story of Shiraz I will not forget.");
        s.ratingBar.stars[4].performClick();
        s.sendButton.performClick();
        // After sending, the app must return to the same page f, showing the new comment's title
        // and a confirmation.
        host.runUntil(() -> host.activity.currentFragment == f && host.viewWithText("Moving") != null, 10000);
        assertNotNull(host.viewWithText(lang(TextKey.commentConfirmMsg)));
        assertTrue(host.server.state().contains("A story of Shiraz I will not forget."));
    }

    // 50: reply, then edit one's own reply
    @Test
    public void replyAndEditOwnReply() {
        open(SARA, "The Blind Owl", MediaDetailFragment.class);
        CommentsFragment c = comments();
        SendCommentFragment s = host.activity.fragmentStack.sendCommentFragment;
        row(c.rvComment, "Haunting").findViewById(R.id.llReply).performClick();
        // A hidden title field marks the reply form; the list on that form must also have a
        // height.
        host.runUntil(() -> host.activity.currentFragment == s && s.getView() != null && s.titleInput.getVisibility() == View.GONE, 10000);
        assertTrue(s.getView().findViewById(R.id.rvComment).getHeight() > 0);
        s.contentInput.setText("Agreed, every word.");
        s.sendButton.performClick();
        host.runUntil(() -> host.activity.currentFragment == c && host.server.state().contains("Agreed, every word."), 10000);
        row(c.rvComment, "Dark").findViewById(R.id.llShowReplies).performClick();
        String reply = "That is exactly why I listen to it on rainy evenings.";
        host.runUntil(() -> host.viewWithText(reply) != null, 10000);
        row(c.rvComment, reply).findViewById(R.id.ivEdit).performClick();
        // The edit form must open holding the reply's current text before that text is replaced.
        host.runUntil(() -> host.activity.currentFragment == s && reply.equals(s.contentInput.getText().toString()), 10000);
        s.contentInput.setText("Only on rainy evenings.");
        s.sendButton.performClick();
        host.runUntil(() -> host.activity.currentFragment == c && host.server.state().contains("Only on rainy evenings."), 10000);
    }

    // 53
    @Test
    public void deleteOwnReplyRemovesTheRow() {
        open(SARA, "The Blind Owl", MediaDetailFragment.class);
        String reply = "That is exactly why I listen to it on rainy evenings.";
        CommentsFragment c = comments();
        row(c.rvComment, "Dark").findViewById(R.id.llShowReplies).performClick();
        host.runUntil(() -> host.viewWithText(reply) != null, 10000);
        // Delete asks first; 300 ms lets the dialog appear before Yes is tapped.
        row(c.rvComment, reply).findViewById(R.id.ivRemove).performClick();
        host.runFor(300);
        tap(lang(TextKey.yes));
        host.runUntil(() -> !host.server.state().contains(reply), 10000);
        assertEquals(null, host.viewWithText(reply));
        // Going back to the media page loads it from the server again, so media/{} is counted a
        // second time.
        host.activity.onBackPressed();
        host.runUntil(() -> host.server.calls("media/{}") == 2, 10000);
    }

    // 48
    @Test
    public void finishingTheFirstChapterAsksForARate() {
        MediaDetailFragment f = open(SARA, "The Blind Owl", MediaDetailFragment.class);
        // The owned audio's buy button starts playback. The first chapter then plays out under the
        // timed shadow and its end opens the rating page, hence the 20 s wait.
        f.sbBuy.performClick();
        host.runUntil(() -> host.activity.currentFragment instanceof RatingFragment, 20000);
        RatingFragment r = (RatingFragment) host.activity.currentFragment;
        host.runFor(300);
        // stars[4] is the fifth star.
        r.ratingBar.stars[4].performClick();
        host.runUntil(() -> host.server.calls("media/{}/rating") == 1, 10000);
    }

    // ---- helpers ----

    /** Starts the app (as a member when phone is given), opens the named media from the shop. */
    AppHost host() {
        // Creates the AppHost on first use only, so a test can reach the server before open
        // launches the app.
        return host == null ? host = new AppHost() : host;
    }

    <T> T open(String phone, String title, Class<T> page) {
        host();
        host.launch();
        host.runFor(500);
        if (phone == null) {
            host.activity.findViewById(R.id.tvLater).performClick();
        } else {
            host.loginAs(phone, "sara1234");
        }
        return fromShop(title, page);
    }

    /** From the shop, scrolled until the named media shows, to its page. */
    <T> T fromShop(String title, Class<T> page) {
        host.scrollShopTo(title);
        tap(title);
        // A page of the wrong class fails as a timeout here, before the cast below is reached.
        host.runUntil(() -> page.isInstance(host.activity.currentFragment), 10000);
        // 1.5 s of real time lets the page load its data before the test reads it.
        host.runFor(1500);
        return page.cast(host.activity.currentFragment);
    }

    /** Waits for the detail page's comments strip, then opens all comments. */
    CommentsFragment comments() {
        // The page counts as ready once the comment "Dark" shows; tvMore then opens the full list,
        // which counts as ready once "Haunting" shows.
        host.runUntil(() -> host.viewWithText("Dark") != null, 10000);
        CommentsFragment c = host.activity.fragmentStack.commentsFragment;
        ((MediaDetailFragment) host.activity.currentFragment).ltComment.tvMore.performClick();
        host.runUntil(() -> host.activity.currentFragment == c && host.viewWithText("Haunting") != null, 10000);
        return c;
    }

    void tap(String text) {
        View v = host.viewWithText(text);
        // Climbs from the text view to the first ancestor with a click listener; reaching the root
        // without one fails with the screen's texts.
        while (v != null && !v.hasOnClickListeners())
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing to tap for " + text + "; screen: " + host.visibleTexts());
        v.performClick();
    }

    static View row(RecyclerView list, String text) {
        // Only bound children are searched, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++)
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text);
    }

    static boolean contains(View v, String text) {
        // Unlike AppHost's find, this ignores visibility and also matches only the whole text.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String text(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        // Returns the text of the first TextView found depth-first, or null if there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (text(((ViewGroup) v).getChildAt(i)) != null) return text(((ViewGroup) v).getChildAt(i));
        return null;
    }

    static String lang(TextKey key) {
        // Texts come from the app's current language table, so the tests don't depend on the shown
        // words.
        return AppState.getInstance().lang.get(key);
    }
}
