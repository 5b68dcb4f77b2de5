/*
 * Gathers all user data objects under one root with public mutable fields. The constructor runs
 * init, which creates an empty default for the list and for each sub-data object that is null and
 * leaves any existing value untouched, so init can be called again to refill only fields that were
 * set to null.
 */
package app.userdata;

import model.Media;
import model.ShopConfig;
import model.User;

import java.util.ArrayList;

public class AppData {

    /**
     * This flag and the fields from here down to buyMedia are not handled by init and stay null
     * until assigned; the Boolean wrappers are null, not false.
     */
    public Boolean isSubscribed;

    public ShopConfig initData;
    public String countryISO;
    public String installCode;
    public Boolean signUpAdShown;
    public Boolean sendInstallReferrer;
    public Boolean sendFCMToken;
    public Boolean showOriginalCover;

    public User user;
    public Media buyMedia;

    public ChapterData chapterData;
    public ArrayList<String> statistics;

    public ReminderData reminderData;
    public GoalData goalData;
    public LanguageData languageData;
    public GiftData giftData;
    public AnalyticsData analyticsData;
    public LibraryData libraryData;
    public EBookData eBookData;
    public BasketData basketData;

    public AppData() {
        this.init();
    }

    /**
     * Each check is independent, so a partly filled object gets only its missing parts.
     */
    public void init() {
        if (statistics == null) {
            statistics = new ArrayList<>();
        }
        if (chapterData == null) {
            chapterData = new ChapterData();
        }
        if (reminderData == null) {
            reminderData = new ReminderData();
        }
        if (goalData == null) {
            goalData = new GoalData();
        }
        if (languageData == null) {
            languageData = new LanguageData();
        }
        if (giftData == null) {
            giftData = new GiftData();
        }
        if (analyticsData == null) {
            analyticsData = new AnalyticsData();
        }
        if (libraryData == null) {
            libraryData = new LibraryData();
        }
        if (eBookData == null) {
            eBookData = new EBookData();
        }
        if (basketData == null) {
            basketData = new BasketData();
        }
    }

}
