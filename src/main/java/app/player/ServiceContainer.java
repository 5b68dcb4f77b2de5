/*
 * Builds and holds one long-lived instance of each screen fragment, plus a list of BaseFragment
 * named stack and a needsReload flag. All the fragments are created up front, so the first access
 * needs no lazy creation or null check. Callers read these public fields directly to reach a
 * screen and use stack and needsReload as shared mutable state. The container decides nothing
 * about navigation itself: it only creates and holds the objects.
 */
package app.player;

import app.ui.AchievementFragment;
import app.ui.AboutFragment;
import app.ui.AuthorFragment;
import app.ui.BackMusicFragment;
import app.ui.BaseFragment;
import app.ui.BasketFragment;
import app.ui.BookBundleFragment;
import app.ui.BookContentFragment;
import app.ui.BookDetailFragment;
import app.ui.BookHighlightFragment;
import app.ui.BookRequestFragment;
import app.ui.BookTabsFragment;
import app.ui.BookmarkFragment;
import app.ui.BookmarkFragment2;
import app.ui.BoughtListFragment;
import app.ui.ChapterListFragment;
import app.ui.CommentsFragment;
import app.ui.DriveFragment;
import app.ui.EbookReaderFragment;
import app.ui.EditProfileFragment;
import app.ui.FullScreenVideoFragment;
import app.ui.GoalFragment;
import app.ui.IncCreditFragment;
import app.ui.LabelsFragment;
import app.ui.LibraryFragment;
import app.ui.LoginFragment;
import app.ui.MediaBundleFragment;
import app.ui.MediaListFragment;
import app.ui.MediaListFragment2;
import app.ui.OrderFragment;
import app.ui.PhoneFragment;
import app.ui.PostalBuyFragment;
import app.ui.RatingFragment;
import app.ui.ReminderFragment;
import app.ui.SearchFilterFragment;
import app.ui.SearchFragment;
import app.ui.SearchFragment2;
import app.ui.SendCommentFragment;
import app.ui.SettingsFragment;
import app.ui.ShopFragment;
import app.ui.SignupFragment;
import app.ui.SplashFragment;
import app.ui.StartFragment;
import app.ui.SubscribeFragment;
import app.ui.SubscriptionDetailFragment;
import app.ui.SupportFragment;
import app.ui.TicketFragment;
import app.ui.TransactionsFragment;
import app.ui.ValidationFragment;

import java.util.ArrayList;

/**
 * One instance of each screen fragment, all created when the container is built, so every field
 * except stack is non-null once the constructor returns.
 */
public final class ServiceContainer {
    /**
     * Starts empty; the container never adds to it or removes from it, so its order and contents
     * are set entirely by callers.
     */
    public ArrayList<BaseFragment> stack = new ArrayList<>();
    /**
     * aboutFragment alone is created in its field initializer. Field initializers run before the
     * constructor body, so it exists before any other fragment is built.
     */
    public AboutFragment aboutFragment = new AboutFragment();
    public AchievementFragment achievementFragment;
    public AuthorFragment authorFragment;
    public BackMusicFragment backMusicFragment;
    public BasketFragment basketFragment;
    /**
     * This field holds a BookmarkFragment, while bookmarkFragment holds a BookmarkFragment2; the
     * two names differ only by one letter and refer to different types.
     */
    public BookmarkFragment bookmarksFragment;
    public BookBundleFragment collectionFragment;
    public ChapterListFragment chaptersFragment;
    public BookContentFragment bookContentFragment;
    public BookDetailFragment bookDetailFragment;
    public BookHighlightFragment notesFragment;
    public BookmarkFragment2 bookmarkFragment;
    public EbookReaderFragment ebookFragment;
    public BookRequestFragment bookNameFragment;
    /**
     * Holds a SearchFragment2, separate from the SearchFragment in searchFragment.
     */
    public SearchFragment2 search2;
    public BookTabsFragment bookTabsFragment;
    public BoughtListFragment libraryItemFragment;
    public LabelsFragment categoryFragment;
    public CommentsFragment commentsFragment;
    public DriveFragment driveModeFragment;
    public EditProfileFragment profileFragment;
    public SearchFilterFragment filterFragment;
    public GoalFragment goalFragment;
    /**
     * The name does not match the type: this holds an IncCreditFragment.
     */
    public IncCreditFragment amountFragment;
    public LibraryFragment libraryFragment;
    public LoginFragment loginFragment;
    public MediaBundleFragment seriesFragment;
    public MediaListFragment mediaListFragment;
    /**
     * The name does not match the type: this holds a MediaListFragment2, separate from
     * mediaListFragment.
     */
    public MediaListFragment2 mediaInfoFragment;
    public OrderFragment orderListFragment;
    /**
     * Holds a PhoneFragment despite its name.
     */
    public PhoneFragment registerFragment;
    public PostalBuyFragment postalBuyFragment;
    public RatingFragment ratingFragment;
    public ReminderFragment reminderFragment;
    public SearchFragment searchFragment;
    public SendCommentFragment sendCommentFragment;
    public SettingsFragment settingsFragment;
    /**
     * The shop screen is reached through this field, which holds a ShopFragment.
     */
    public ShopFragment home;
    public SignupFragment signupFragment;
    public SplashFragment splashFragment;
    /**
     * Holds a StartFragment despite its name.
     */
    public StartFragment account;
    public SubscribeFragment subscriptionFragment;
    public SubscriptionDetailFragment subscriptionDetailFragment;
    public SupportFragment supportFragment;
    /**
     * Holds a TicketFragment, not a fragment whose name mentions contact.
     */
    public TicketFragment contactFragment;
    public TransactionsFragment transactionsFragment;
    public ValidationFragment validationFragment;
    public FullScreenVideoFragment videoFragment;
    /**
     * Not set by the constructor, so it starts false; only callers change it.
     */
    public boolean needsReload;

    /**
     * Assigns every fragment field declared without an initializer, once each; the assignment
     * order follows no particular rule and differs from the declaration order.
     */
    public ServiceContainer() {
        supportFragment = new SupportFragment();
        achievementFragment = new AchievementFragment();
        contactFragment = new TicketFragment();
        authorFragment = new AuthorFragment();
        backMusicFragment = new BackMusicFragment();
        basketFragment = new BasketFragment();
        bookmarksFragment = new BookmarkFragment();
        transactionsFragment = new TransactionsFragment();
        validationFragment = new ValidationFragment();
        collectionFragment = new BookBundleFragment();
        chaptersFragment = new ChapterListFragment();
        bookContentFragment = new BookContentFragment();
        bookDetailFragment = new BookDetailFragment();
        notesFragment = new BookHighlightFragment();
        bookmarkFragment = new BookmarkFragment2();
        ebookFragment = new EbookReaderFragment();
        bookNameFragment = new BookRequestFragment();
        search2 = new SearchFragment2();
        bookTabsFragment = new BookTabsFragment();
        libraryItemFragment = new BoughtListFragment();
        categoryFragment = new LabelsFragment();
        commentsFragment = new CommentsFragment();
        driveModeFragment = new DriveFragment();
        profileFragment = new EditProfileFragment();
        filterFragment = new SearchFilterFragment();
        goalFragment = new GoalFragment();
        amountFragment = new IncCreditFragment();
        libraryFragment = new LibraryFragment();
        loginFragment = new LoginFragment();
        seriesFragment = new MediaBundleFragment();
        videoFragment = new FullScreenVideoFragment();
        mediaListFragment = new MediaListFragment();
        mediaInfoFragment = new MediaListFragment2();
        orderListFragment = new OrderFragment();
        registerFragment = new PhoneFragment();
        postalBuyFragment = new PostalBuyFragment();
        ratingFragment = new RatingFragment();
        reminderFragment = new ReminderFragment();
        searchFragment = new SearchFragment();
        sendCommentFragment = new SendCommentFragment();
        settingsFragment = new SettingsFragment();
        home = new ShopFragment();
        signupFragment = new SignupFragment();
        splashFragment = new SplashFragment();
        account = new StartFragment();
        subscriptionFragment = new SubscribeFragment();
        subscriptionDetailFragment = new SubscriptionDetailFragment();
    }
}
