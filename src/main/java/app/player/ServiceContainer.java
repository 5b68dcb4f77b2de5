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
 * except chapters is non-null once the constructor returns.
 */
public final class ServiceContainer {
    /**
     * Starts empty, never null; nothing here fills it.
     */
    public ArrayList<BaseFragment> chapters = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so this fragment is built before any of
     * those below.
     */
    public AboutFragment playbackState = new AboutFragment();
    public AchievementFragment playerEngine;
    public AuthorFragment settingsStore;
    public BackMusicFragment networkService;
    public BasketFragment downloadManager;
    public BookmarkFragment bookmarkManager;
    public BookBundleFragment playTimeTracker;
    public ChapterListFragment analyticsHelper;
    public BookContentFragment couponManager;
    public BookDetailFragment deviceInfo;
    public BookHighlightFragment offlineCache;
    public BookmarkFragment2 bufferPolicy;
    public EbookReaderFragment sessionStore;
    public BookRequestFragment networkMonitor;
    public SearchFragment2 subscriptionManager;
    public BookTabsFragment purchaseManager;
    public BoughtListFragment apiClient;
    public LabelsFragment audioRouter;
    public CommentsFragment sleepTimerManager;
    public DriveFragment imageLoader;
    public EditProfileFragment notificationHelper;
    public SearchFilterFragment volumeController;
    public GoalFragment chapterRepository;
    public IncCreditFragment mediaRepository;
    public LibraryFragment ratingStore;
    public LoginFragment cacheManager;
    public MediaBundleFragment mediaSessionHelper;
    public MediaListFragment credentialStore;
    public MediaListFragment2 userStore;
    public OrderFragment adsManager;
    public PhoneFragment ttsManager;
    public PostalBuyFragment streamProxy;
    public RatingFragment themeManager;
    public ReminderFragment remoteConfig;
    public SearchFragment dialogFactory;
    public SendCommentFragment eventLogger;
    public SettingsFragment crashReporter;
    public ShopFragment languageManager;
    public SignupFragment shareHelper;
    public SplashFragment downloadQueue;
    public StartFragment coverLoader;
    public SubscribeFragment searchIndex;
    public SubscriptionDetailFragment syncManager;

    /**
     * Fragments are constructed one at a time in the order written, once per container, so any
     * constructor side effects happen in that order. If one constructor throws, no container is
     * returned and the fragments built before it are dropped.
     */
    public ServiceContainer() {
        new SupportFragment();
        playerEngine = new AchievementFragment();
        new TicketFragment();
        settingsStore = new AuthorFragment();
        networkService = new BackMusicFragment();
        downloadManager = new BasketFragment();
        bookmarkManager = new BookmarkFragment();
        new TransactionsFragment();
        new ValidationFragment();
        playTimeTracker = new BookBundleFragment();
        analyticsHelper = new ChapterListFragment();
        couponManager = new BookContentFragment();
        deviceInfo = new BookDetailFragment();
        offlineCache = new BookHighlightFragment();
        bufferPolicy = new BookmarkFragment2();
        sessionStore = new EbookReaderFragment();
        networkMonitor = new BookRequestFragment();
        subscriptionManager = new SearchFragment2();
        purchaseManager = new BookTabsFragment();
        apiClient = new BoughtListFragment();
        audioRouter = new LabelsFragment();
        sleepTimerManager = new CommentsFragment();
        imageLoader = new DriveFragment();
        notificationHelper = new EditProfileFragment();
        volumeController = new SearchFilterFragment();
        chapterRepository = new GoalFragment();
        mediaRepository = new IncCreditFragment();
        ratingStore = new LibraryFragment();
        cacheManager = new LoginFragment();
        mediaSessionHelper = new MediaBundleFragment();
        new FullScreenVideoFragment();
        credentialStore = new MediaListFragment();
        userStore = new MediaListFragment2();
        adsManager = new OrderFragment();
        ttsManager = new PhoneFragment();
        streamProxy = new PostalBuyFragment();
        themeManager = new RatingFragment();
        remoteConfig = new ReminderFragment();
        dialogFactory = new SearchFragment();
        eventLogger = new SendCommentFragment();
        crashReporter = new SettingsFragment();
        languageManager = new ShopFragment();
        shareHelper = new SignupFragment();
        downloadQueue = new SplashFragment();
        coverLoader = new StartFragment();
        searchIndex = new SubscribeFragment();
        syncManager = new SubscriptionDetailFragment();
    }
}
