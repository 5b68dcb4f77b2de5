/*
 * Keeps the app's current interface language and gives out, for that language, the label strings,
 * the regular and bold typefaces and the text direction. init() loads the typefaces from assets
 * and setLanguage() picks a language. load() first fills the label map from cached JSON, then,
 * when the device is online, asks the API for the labels of the current language id and refills
 * the map from the reply. A reply that parses fully is written back to the shared cache and
 * reported through the listener, unless the cached copy already reported it in the same load.
 * init() must run before load(), because load() reads the shared AppState reference that init()
 * stores.
 */
package app.language;

import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

import app.player.AppUtils;

import network.api.ApiService;
import network.api.ApiResponse;
import network.api.ApiCall;
import network.api.ApiClient;

import ir.selsavio.app.tools.commonData.AppState;

import retrofit2.Call;

import callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is filled in stages: typefaces by init(), the language by setLanguage(), and the label map
 * by setData(), which load() and onLoaded() call. The getters only read whatever those calls have
 * left, so calling them earlier yields null or throws.
 */
public class LanguageManager {
    
    /**
     * The same three values are what getLangId sends to the server; 0 is the only value meaning no
     * language chosen, and it is also the initial value of the field below.
     */
    public static final int LANG_FA = 1;
    public static final int LANG_AR = 2;
    public static final int LANG_EN = 3;
    /**
     * Starts at 0, which matches no constant. Until setLanguage runs, the typeface getters return
     * null, getLangId returns 0 and the layout direction is left-to-right.
     */
    private int language;
    
    /**
     * All six typeface fields stay null until init() runs; the getters return them as they are.
     */
    private Typeface typefaceFA;
    private Typeface typefaceAR;
    private Typeface typefaceEN;
    private Typeface typefaceBFA;
    private Typeface typefaceBAR;
    private Typeface typefaceBEN;
    /**
     * Null until setData runs for the first time. setData swaps in a whole new map rather than
     * editing the current one, so a reader holding the old map keeps a consistent set.
     */
    private HashMap<TextKey, String> map;
    
    /**
     * Optional; when it is null, load() and onLoaded() skip every notification.
     */
    private Callback listener;
    private AppState commonData;
    /**
     * Reset at the start of each load(). It is set only when the cached copy both exists and was
     * reported to a listener, so onLoaded then skips a second onDone for the network copy.
     */
    private boolean loadFromCache;
    
    /**
     * Throws NullPointerException while map is still null, that is, before any setData call. It
     * returns null for a key that was never filled, which happens after a first parse that stopped
     * part way.
     */
    public String get(TextKey key) {
        return map.get(key);
    }
    
    /**
     * Bold counterpart of getTypeface. It returns null when the language is 0, is any value other
     * than the three constants, or when init() has not run.
     */
    public Typeface getBTypeface() {
        switch (language) {
            case LANG_FA:
                return typefaceBFA;
            case LANG_AR:
                return typefaceBAR;
            case LANG_EN:
                return typefaceBEN;
        }
        return null;
    }
    
    /**
     * Each known constant maps to its own value, so for 1 to 3 this equals getLanguage(). Any
     * other value collapses to 0: after setLanguage(7), getLanguage() gives 7 but getLangId()
     * gives 0, and 0 is what load() sends.
     */
    public int getLangId() {
        switch (language) {
            case LANG_EN:
                return 3;
            case LANG_AR:
                return 2;
            case LANG_FA:
                return 1;
            default:
                return 0;
        }
    }
    
    public int getLanguage() {
        return language;
    }
    
    /**
     * The values 1 and 0 match Android's View.LAYOUT_DIRECTION_RTL and View.LAYOUT_DIRECTION_LTR.
     * Any language other than the two right-to-left constants, 0 included, counts as
     * left-to-right.
     */
    public int getLayoutDirection() {
        // 1 = right-to-left, 0 = left-to-right
        if (language == LANG_FA || language == LANG_AR)
            return 1;
        else
            return 0;
    }
    
    public Typeface getTypeface() {
        switch (language) {
            case LANG_FA:
                return typefaceFA;
            case LANG_AR:
                return typefaceAR;
            case LANG_EN:
                return typefaceEN;
        }
        return null;
    }
    
    /**
     * Needs AppState's activity to be set already, since every asset read goes through it.
     * Typeface.createFromAsset throws a RuntimeException when a font file is missing, so one bad
     * path stops init() and leaves the later fields null.
     */
    public void init() {
        commonData = AppState.getInstance();
        
        // Persian and Arabic read the same asset file, but each call makes its own Typeface
        // object. The bold pair below works the same way.
        typefaceFA = Typeface.createFromAsset(commonData.activity.getAssets(), "fonts/Yekan Bakh Fa-En 04 Regular.ttf");
        typefaceAR = Typeface.createFromAsset(commonData.activity.getAssets(), "fonts/Yekan Bakh Fa-En 04 Regular.ttf");
        typefaceEN = Typeface.createFromAsset(commonData.activity.getAssets(), "fonts/GOTHIC.TTF");
        
        typefaceBFA = Typeface.createFromAsset(commonData.activity.getAssets(), "fonts/Yekan Bakh Fa-En 06 Bold.ttf");
        typefaceBAR = Typeface.createFromAsset(commonData.activity.getAssets(), "fonts/Yekan Bakh Fa-En 06 Bold.ttf");
        typefaceBEN = Typeface.createFromAsset(commonData.activity.getAssets(), "fonts/GOTHICB.TTF");
    }
    
    /**
     * Same rule as getLayoutDirection, given as a boolean; unknown values and 0 give false.
     */
    public boolean isRTL() {
        return language == LANG_FA || language == LANG_AR;
    }
    
    /**
     * Depends on init() having set commonData, and on the caller having chosen a language first,
     * because getLangId() is read when the request is built.
     */
    public void load() {
        
        // Cleared first so that a cache hit from an earlier call cannot stop onDone for this
        // call's network reply.
        loadFromCache = false;
        
        // check if language is loaded from cache
        if (commonData.GI.languageData.getData() != null) {
            // The cached text is parsed before any network check, so labels exist at once even
            // offline. If this parse fails, setData keeps the earlier map when there is one; its
            // result is not checked here.
            setData(commonData.GI.languageData.getData());
            // call listener if is loaded from cache
            if (listener != null) {
                // Set only when a listener exists, so without a listener the flag stays false, and
                // onLoaded's own null check is what stops the call.
                loadFromCache = true;
                listener.onDone();
            }
        }
        
        // avoid load language if there is no network connection
        if (!AppUtils.isNetworkConnected(commonData.activity))
            return;
        
        // Reached only when the device is online; offline, load() has ended with just the cached
        // labels, or none. A fresh service proxy is built from the shared client on every call.
        ApiService client = ApiClient.INSTANCE.getClient().create(ApiService.class);
        // The request carries the stored token, the numeric id from getLangId (0 when no known
        // language is set) and the currency given by the shared language data.
        Call<ApiResponse> call = client.getLabels(commonData.token, getLangId(), commonData.GI.languageData.apiCurrency());
        ApiCall apiCall = new ApiCall(call);
        // The callback hands the same ApiCall to onLoaded, which reads its code and result once
        // the call completes.
        apiCall.setListener(() -> onLoaded(apiCall)).start();
    }
    
    /**
     * Only code 1 counts as success. Any other code leaves the map, the cache and the listener
     * untouched, so whatever the cache supplied stays in use.
     */
    private void onLoaded(ApiCall apiCall) {
        // load data if api response is successful
        if (apiCall.code == 1) {
            // setData catches its own parse errors; only a fully parsed response is cached and
            // reported.
            if (!setData(apiCall.result))
                return;
            // The cache holds the raw JSON text, not the map, so the next load() parses it again.
            // It is written only after a full parse, so a reply that fails part way never reaches
            // the cache.
            commonData.GI.languageData.setData(apiCall.result);
            // call listener if is NOT loaded from cache
            if (listener != null && !loadFromCache)
                listener.onDone();
        }
    }
    
    /**
     * Returns true when every label was parsed.
     */
    public boolean setData(String result) {
        // Kept so a failed parse can put back the map that was active before this call.
        HashMap<TextKey, String> previous = map;
        try {
            // When result is not valid JSON, the constructor throws before map is replaced, so the
            // restore in the catch just assigns the same map back.
            JSONObject json = new JSONObject(result);
            
            // A fresh map replaces the old one before any key is read. If a key is missing or not
            // a string, getString throws and filling stops there. The catch below then puts the
            // previous map back when one exists; otherwise the map keeps only the entries put
            // before that point.
            map = new HashMap<>();
            
            // A fixed placeholder not read from the JSON. Being put first, it is present even in a
            // map whose filling stopped at the first lookup.
            map.put(TextKey.defaultKey, "text");
            
            // The order of these puts sets how far a partial map gets. For example, if "login" is
            // absent, the map ends with defaultKey, shopTab, searchTab, libraryTab, settingTab and
            // refCode, six entries, and every later key returns null from get().
            map.put(TextKey.shopTab, json.getString("shopTab"));
            map.put(TextKey.searchTab, json.getString("searchTab"));
        
            map.put(TextKey.libraryTab, json.getString("libraryTab"));
            map.put(TextKey.settingTab, json.getString("settingTab"));
            map.put(TextKey.refCode, json.getString("refCode"));
            map.put(TextKey.login, json.getString("login"));
            map.put(TextKey.logout, json.getString("logout"));
            map.put(TextKey.toman, json.getString("toman"));
            map.put(TextKey.free, json.getString("free"));
            map.put(TextKey.rateApp, json.getString("rateApp"));
            map.put(TextKey.aboutUs, json.getString("aboutUs"));
            map.put(TextKey.language, json.getString("language"));
            map.put(TextKey.support, json.getString("support"));
            map.put(TextKey.transactions, json.getString("transactions"));
            map.put(TextKey.myStatistics, json.getString("myStatistics"));
            map.put(TextKey.playTime, json.getString("playTime"));
            map.put(TextKey.finishedBooks, json.getString("finishedBooks"));
            map.put(TextKey.maxRecord, json.getString("maxRecord"));
            map.put(TextKey.credit, json.getString("credit"));
            map.put(TextKey.edit, json.getString("edit"));
            map.put(TextKey.langFA, json.getString("langFA"));
            map.put(TextKey.langEN, json.getString("langEN"));
            map.put(TextKey.inputExactInfo, json.getString("inputExactInfo"));
            map.put(TextKey.hintUsername, json.getString("hintUsername"));
            map.put(TextKey.hintPassword, json.getString("hintPassword"));
            map.put(TextKey.hintEmail, json.getString("hintEmail"));
            map.put(TextKey.hintRefCode, json.getString("hintRefCode"));
            map.put(TextKey.hintPhone, json.getString("hintPhone"));
            map.put(TextKey.sendInfo, json.getString("sendInfo"));
            map.put(TextKey.invalidEmail, json.getString("invalidEmail"));
            map.put(TextKey.invalidPhone, json.getString("invalidPhone"));
            
            // Each lookup uses the key's exact spelling as the JSON name, so renaming a TextKey
            // constant without changing its string here still compiles but reads a different JSON
            // field.
            map.put(TextKey.loginOrRegister, json.getString("loginOrRegister"));
            map.put(TextKey.changePassword, json.getString("changePassword"));
            map.put(TextKey.sendTempPass, json.getString("sendTempPass"));
            map.put(TextKey.logoutMsg, json.getString("logoutMsg"));
            map.put(TextKey.yes, json.getString("yes"));
            map.put(TextKey.no, json.getString("no"));
            map.put(TextKey.successfulLogout, json.getString("successfulLogout"));
            
            map.put(TextKey.fullNameError, json.getString("fullNameError"));
            map.put(TextKey.passwordError, json.getString("passwordError"));
            map.put(TextKey.commentContentError1, json.getString("commentContentError1"));
            map.put(TextKey.commentContentError2, json.getString("commentContentError2"));
            map.put(TextKey.commentTitleError1, json.getString("commentTitleError1"));
            map.put(TextKey.commentTitleError2, json.getString("commentTitleError2"));
            
            map.put(TextKey.sleepSetting, json.getString("sleepSetting"));
            map.put(TextKey.timerOff, json.getString("timerOff"));
            map.put(TextKey.timerEOC, json.getString("timerEOC"));
            map.put(TextKey.timer15, json.getString("timer15"));
            map.put(TextKey.timer30, json.getString("timer30"));
            map.put(TextKey.timer60, json.getString("timer60"));
            map.put(TextKey.timerCustom, json.getString("timerCustom"));
            map.put(TextKey.minute, json.getString("minute"));
            map.put(TextKey.hour, json.getString("hour"));
            map.put(TextKey.register, json.getString("register"));
            map.put(TextKey.speedSetting, json.getString("speedSetting"));
            map.put(TextKey.cancel, json.getString("cancel"));
            
            map.put(TextKey.noResult, json.getString("noResult"));
            map.put(TextKey.bookRequest, json.getString("bookRequest"));
            
            map.put(TextKey.trends, json.getString("trends"));
            map.put(TextKey.undoDelete, json.getString("undoDelete"));
            map.put(TextKey.undo, json.getString("undo"));
            map.put(TextKey.searchFilter, json.getString("searchFilter"));
            map.put(TextKey.category, json.getString("category"));
            map.put(TextKey.price, json.getString("price"));
            map.put(TextKey.time, json.getString("time"));
            map.put(TextKey.addFilter, json.getString("addFilter"));
            map.put(TextKey.removeFilter, json.getString("removeFilter"));
            
            map.put(TextKey.nonFree, json.getString("nonFree"));
            
            map.put(TextKey.timeRange1, json.getString("timeRange1"));
            map.put(TextKey.timeRange2, json.getString("timeRange2"));
            map.put(TextKey.timeRange3, json.getString("timeRange3"));
            map.put(TextKey.timeRange4, json.getString("timeRange4"));
            map.put(TextKey.timeRange5, json.getString("timeRange5"));
            
            map.put(TextKey.quitApp, json.getString("quitApp"));
            map.put(TextKey.ok, json.getString("ok"));
            
            map.put(TextKey.playDemo, json.getString("playDemo"));
            map.put(TextKey.author, json.getString("author"));
            map.put(TextKey.narrator, json.getString("narrator"));
            map.put(TextKey.play, json.getString("play"));
            map.put(TextKey.buy, json.getString("buy"));
            map.put(TextKey.bookAbstract, json.getString("bookAbstract"));
            map.put(TextKey.comments, json.getString("comments"));
            map.put(TextKey.sendComment, json.getString("sendComment"));
            map.put(TextKey.userRate, json.getString("userRate"));
            map.put(TextKey.addToLibrary, json.getString("addToLibrary"));
            map.put(TextKey.relatedBooks, json.getString("relatedBooks"));
            map.put(TextKey.more, json.getString("more"));
            map.put(TextKey.firstComment, json.getString("firstComment"));
            map.put(TextKey.yourRateSent, json.getString("yourRateSent"));
            map.put(TextKey.translator, json.getString("translator"));
            map.put(TextKey.genre, json.getString("genre"));
            map.put(TextKey.publisher, json.getString("publisher"));
            map.put(TextKey.audioPublisher, json.getString("audioPublisher"));
            map.put(TextKey.type, json.getString("type"));
            
            map.put(TextKey.addedToFavorites, json.getString("addedToFavorites"));
            
            map.put(TextKey.title, json.getString("title"));
            map.put(TextKey.context, json.getString("context"));
            map.put(TextKey.commentConfirmMsg, json.getString("commentConfirmMsg"));
            map.put(TextKey.pending, json.getString("pending"));
            map.put(TextKey.like, json.getString("like"));
            map.put(TextKey.dislike, json.getString("dislike"));
            map.put(TextKey.reply, json.getString("reply"));
            map.put(TextKey.showAll, json.getString("showAll"));
            map.put(TextKey.showReplies, json.getString("showReplies"));
            map.put(TextKey.removeCommentMsg, json.getString("removeCommentMsg"));
            map.put(TextKey.loginForComment, json.getString("loginForComment"));
            map.put(TextKey.rateOwnComment, json.getString("rateOwnComment"));
            
            map.put(TextKey.verification, json.getString("verification"));
            map.put(TextKey.signUp, json.getString("signUp"));
            map.put(TextKey.enterCodeMsg, json.getString("enterCodeMsg"));
            map.put(TextKey.invalidCode, json.getString("invalidCode"));
            map.put(TextKey.resendCode, json.getString("resendCode"));
            map.put(TextKey.back, json.getString("back"));
            map.put(TextKey.newPassword, json.getString("newPassword"));
            map.put(TextKey.loginToAccount, json.getString("loginToAccount"));
            map.put(TextKey.invalidLoginInfo, json.getString("invalidLoginInfo"));
            map.put(TextKey.welcomeMsg, json.getString("welcomeMsg"));
            map.put(TextKey.forgetPassword, json.getString("forgetPassword"));
            
            map.put(TextKey.goToShop, json.getString("goToShop"));
            map.put(TextKey.noBookBought, json.getString("noBookBought"));
            map.put(TextKey.loginFirst, json.getString("loginFirst"));
            map.put(TextKey.incCredit, json.getString("incCredit"));
            map.put(TextKey.decCredit, json.getString("decCredit"));
            map.put(TextKey.sendTicket, json.getString("sendTicket"));
            map.put(TextKey.subject, json.getString("subject"));
            map.put(TextKey.ticketSentMsg, json.getString("ticketSentMsg"));
            map.put(TextKey.ticketContextError, json.getString("ticketContextError"));
            
            map.put(TextKey.terms, json.getString("terms"));
            
            map.put(TextKey.newest, json.getString("newest"));
            map.put(TextKey.bought, json.getString("bought"));
            map.put(TextKey.bookmarks, json.getString("bookmarks"));
            map.put(TextKey.driveMode, json.getString("driveMode"));
            map.put(TextKey.noNet, json.getString("noNet"));
            map.put(TextKey.bookRequestMsg, json.getString("bookRequestMsg"));
            map.put(TextKey.bookNameError, json.getString("bookNameError"));
            map.put(TextKey.bookRequestInfo, json.getString("bookRequestInfo"));
            map.put(TextKey.bookAuthorNarrator, json.getString("bookAuthorNarrator"));
            map.put(TextKey.sendRequest, json.getString("sendRequest"));
            map.put(TextKey.bookName, json.getString("bookName"));
            
            map.put(TextKey.male, json.getString("male"));
            map.put(TextKey.female, json.getString("female"));
            map.put(TextKey.birthDate, json.getString("birthDate"));
            map.put(TextKey.day, json.getString("day"));
            map.put(TextKey.month, json.getString("month"));
            map.put(TextKey.year, json.getString("year"));
            map.put(TextKey.congratulations, json.getString("congratulations"));
            map.put(TextKey.goal, json.getString("goal"));
            map.put(TextKey.suggest, json.getString("suggest"));
            map.put(TextKey.nextChapter, json.getString("nextChapter"));
            map.put(TextKey.shareText, json.getString("shareText"));
            map.put(TextKey.downloadAll, json.getString("downloadAll"));
            map.put(TextKey.stopDownload, json.getString("stopDownload"));
            map.put(TextKey.demoBookmark, json.getString("demoBookmark"));
            map.put(TextKey.demoSleepTimer, json.getString("demoSleepTimer"));
            map.put(TextKey.demoDriveMode, json.getString("demoDriveMode"));
            map.put(TextKey.demoBookmarkList, json.getString("demoBookmarkList"));
            map.put(TextKey.demoVolume, json.getString("demoVolume"));
            map.put(TextKey.bookAdded, json.getString("bookAdded"));
            map.put(TextKey.chapter, json.getString("chapter"));
            map.put(TextKey.demo, json.getString("demo"));
            map.put(TextKey.chaptersOf, json.getString("chaptersOf"));
            map.put(TextKey.demosOf, json.getString("demosOf"));
            map.put(TextKey.orders, json.getString("orders"));
            map.put(TextKey.postalOrder, json.getString("postalOrder"));
            map.put(TextKey.address, json.getString("address"));
            map.put(TextKey.zipCode, json.getString("zipCode"));
            map.put(TextKey.explanation, json.getString("explanation"));
            map.put(TextKey.phone, json.getString("phone"));
            map.put(TextKey.emptyError, json.getString("emptyError"));
            map.put(TextKey.reminder, json.getString("reminder"));
            map.put(TextKey.save, json.getString("save"));
            map.put(TextKey.quotes, json.getString("quotes"));
            map.put(TextKey.sGoal, json.getString("sGoal"));
            map.put(TextKey.goalInfo1, json.getString("goalInfo1"));
            map.put(TextKey.goalInfo2, json.getString("goalInfo2"));
            // The JSON names here contain a hyphen, which a Java identifier cannot hold, so they
            // map to constants that use an underscore instead; these two lines are the only ones
            // where the JSON name differs from the constant.
            map.put(TextKey.goalComment1_1, json.getString("goalComment1-1"));
            map.put(TextKey.goalComment2_1, json.getString("goalComment2-1"));
            
            map.put(TextKey.setGoal, json.getString("setGoal"));
            map.put(TextKey.chooseLanguage, json.getString("chooseLanguage"));
            map.put(TextKey.refuse, json.getString("refuse"));
            map.put(TextKey.giftInfo, json.getString("giftInfo"));
            map.put(TextKey.giftToFriend, json.getString("giftToFriend"));
            map.put(TextKey.giftAlreadyBought, json.getString("giftAlreadyBought"));
            map.put(TextKey.successfulGift, json.getString("successfulGift"));
            map.put(TextKey.unsuccessfulGift, json.getString("unsuccessfulGift"));
            map.put(TextKey.incorrectRefcode, json.getString("incorrectRefcode"));
            map.put(TextKey.referrerAlreadyDefined, json.getString("referrerAlreadyDefined"));
            map.put(TextKey.languageAndCurrency, json.getString("languageAndCurrency"));
            map.put(TextKey.dollar, json.getString("dollar"));
            map.put(TextKey.paypalNotAvailable, json.getString("paypalNotAvailable"));
            map.put(TextKey.newTag, json.getString("newTag"));
            map.put(TextKey.infoRefCode, json.getString("infoRefCode"));
            map.put(TextKey.shareRefCode, json.getString("shareRefCode"));
            
            map.put(TextKey.optionalUpdateApp, json.getString("optionalUpdateApp"));
            map.put(TextKey.forceUpdateApp, json.getString("forceUpdateApp"));
            map.put(TextKey.duration, json.getString("duration"));
            
            map.put(TextKey.infoGiftCode, json.getString("infoGiftCode"));
            map.put(TextKey.giftCode, json.getString("giftCode"));
            map.put(TextKey.getGift, json.getString("getGift"));
            map.put(TextKey.invalidGiftCode, json.getString("invalidGiftCode"));
            map.put(TextKey.successfulGiftCode, json.getString("successfulGiftCode"));
            map.put(TextKey.incCreditVia, json.getString("incCreditVia"));
            map.put(TextKey.zehnCard, json.getString("zehnCard"));
            map.put(TextKey.incAmount, json.getString("incAmount"));
            map.put(TextKey.pay, json.getString("pay"));
            map.put(TextKey.buyOnline, json.getString("buyOnline"));
            map.put(TextKey.errCreditAmount, json.getString("errCreditAmount"));
            
            map.put(TextKey.later, json.getString("later"));
            
            map.put(TextKey.infoDiscountCode, json.getString("infoDiscountCode"));
            map.put(TextKey.discountCode, json.getString("discountCode"));
            map.put(TextKey.getDiscount, json.getString("getDiscount"));
            map.put(TextKey.invalidDiscountCode, json.getString("invalidDiscountCode"));
    
            map.put(TextKey.shareMedia, json.getString("shareMedia"));
            map.put(TextKey.autoValidateMsg, json.getString("autoValidateMsg"));
            
            map.put(TextKey.subscribe, json.getString("subscribe"));
            map.put(TextKey.buyBundle, json.getString("buyBundle"));
            map.put(TextKey.extSubscribe, json.getString("extSubscribe"));
            map.put(TextKey.freeBySubscribe, json.getString("freeBySubscribe"));
            map.put(TextKey.tryAgain, json.getString("tryAgain"));
            map.put(TextKey.buyFirst, json.getString("buyFirst"));
            map.put(TextKey.booksInBundle, json.getString("booksInBundle"));
            
            map.put(TextKey.privacyPolicy, json.getString("privacyPolicy"));
            map.put(TextKey.payWithCredit, json.getString("payWithCredit"));
            map.put(TextKey.incCreditAmounts, json.getString("incCreditAmounts"));
            map.put(TextKey.installPlayStore, json.getString("installPlayStore"));
            map.put(TextKey.installCafeBazaar, json.getString("installCafeBazaar"));
            map.put(TextKey.yourCredit, json.getString("yourCredit"));
            map.put(TextKey.requiredCredit, json.getString("requiredCredit"));
            
            map.put(TextKey.hasDiscountCode, json.getString("hasDiscountCode"));
            map.put(TextKey.buyWithoutCode, json.getString("buyWithoutCode"));
            map.put(TextKey.applyCodeAndBuy, json.getString("applyCodeAndBuy"));
            
            map.put(TextKey.showDemo, json.getString("showDemo"));
            map.put(TextKey.demoItem, json.getString("demoItem"));
            map.put(TextKey.of, json.getString("of"));
            
            map.put(TextKey.chapters, json.getString("chapters"));
            map.put(TextKey.notes, json.getString("notes"));
            map.put(TextKey.backLight, json.getString("backLight"));
            map.put(TextKey.font, json.getString("font"));
            map.put(TextKey.fontSize, json.getString("fontSize"));
            map.put(TextKey.eBookFont1, json.getString("eBookFont1"));
            map.put(TextKey.eBookFont2, json.getString("eBookFont2"));
            map.put(TextKey.eBookFont3, json.getString("eBookFont3"));
            map.put(TextKey.eBookFont4, json.getString("eBookFont4"));
            map.put(TextKey.demoEBook, json.getString("demoEBook"));
            
            map.put(TextKey.moreDetails, json.getString("moreDetails"));
            map.put(TextKey.lessDetails, json.getString("lessDetails"));
    
            map.put(TextKey.removeDownloadedFiles, json.getString("removeDownloadedFiles"));
            map.put(TextKey.removeFromLibrary, json.getString("removeFromLibrary"));
            map.put(TextKey.filesRemoved, json.getString("filesRemoved"));
    
            map.put(TextKey.audioVersion, json.getString("audioVersion"));
            map.put(TextKey.textVersion, json.getString("textVersion"));
    
            map.put(TextKey.addToFavorites, json.getString("addToFavorites"));
            map.put(TextKey.removeFromFavorites, json.getString("removeFromFavorites"));
            
            map.put(TextKey.buyHardCopy, json.getString("buyHardCopy"));
            map.put(TextKey.showMoreInfo, json.getString("showMoreInfo"));
            
            map.put(TextKey.basketTab, json.getString("basketTab"));
            
            map.put(TextKey.second, json.getString("second"));
            
    
            map.put(TextKey.signUpAd, json.getString("signUpAd"));
            
            map.put(TextKey.installMyket, json.getString("installMyket"));
            map.put(TextKey.fullMedia, json.getString("fullMedia"));
            // Reached only when every lookup above succeeded, which is the only case onLoaded
            // treats as cacheable.
            return true;
            
        } catch (JSONException e) {
            // The exception is logged and false is returned.
            Log.e("AppLog", "Error(Labels): " + e.getMessage());
            // With no earlier map, meaning the first parse failed, the partial map from this call
            // stays in place; get() then returns null for every key after the failing one.
            if (previous != null)
                map = previous;
            return false;
        }
    }
    
    /**
     * Does not check the value against the three constants and does not reload anything. Labels
     * for the new language arrive only on the next load(), and the typeface getters switch at
     * once. Passing the current value does nothing, so the cache survives.
     */
    public void setLanguage(int language) {
        if (this.language != language) {
            // Switching away from a language already chosen clears the cached labels, so the next
            // load() cannot show the old language's text from cache. The first assignment from 0
            // keeps the cache and needs no AppState; later switches need init() to have run, or
            // commonData is null.
            if (this.language != 0)
                commonData.GI.languageData.setData(null);
            this.language = language;
        }
    }
    
    /**
     * Replaces any earlier listener, and passing null turns notifications off. Returning this
     * allows chaining, for example setListener(cb).load().
     */
    public LanguageManager setListener(Callback listener) {
        this.listener = listener;
        return this;
    }
}
