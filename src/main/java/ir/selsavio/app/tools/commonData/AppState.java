/*
 * Holds app-wide mutable state in one eagerly created instance that every screen reads through
 * getInstance. initial wires it to the activity, reads the API settings from resources, opens the
 * Room database and builds the helpers. save and load move GI, the token and the mobile through
 * private SharedPreferences, with GI stored as Gson JSON. Most fields stay null until initial has
 * run.
 */
package ir.selsavio.app.tools.commonData;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.google.gson.Gson;

import app.language.LanguageManager;
import app.player.ActionItem;
import app.player.AnalyticsTracker;
import app.player.KeyValueBundle;
import app.player.PageProgressModel;
import app.player.PlaybackState;
import app.userdata.AppData;

import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;

/**
 * The app-wide state shared by every screen: the activity, the database, the labels, the message
 * bundle passed between screens, the persisted user data (GI) and the session token.
 */
public class AppState {

    /**
     * Created when the class loads, so getInstance never returns null, but its fields are unset
     * until initial runs.
     */
    public static final AppState instance = new AppState();

    public String TAG = "AppLog";

    public MainActivity activity;
    public LanguageManager lang;
    public KeyValueBundle msgBundle;
    public AppData GI;
    public PageProgressModel eBook = new PageProgressModel();
    public AppDatabase db;
    public AnalyticsTracker analytics;

    /**
     * "missing" while there is no token or no signed-in user.
     */
    public String token = "missing";
    public String mobile = "missing";

    public AppMode appMode = AppMode.Website;

    /**
     * AES key of the API replies and the API base URL, both from res/values/settings.xml.
     */
    public String key;
    public String apiURL;

    public ActionItem deepLink;

    public enum AppMode {
        CafeBazaar, Myket, GooglePlay, Website
    }

    public static AppState getInstance() {
        return instance;
    }

    /**
     * Called once from MainActivity.onCreate. The activity is set first, because the language
     * manager, the analytics tracker and the player read it while they are built.
     */
    public void initial(MainActivity activity) {
        this.activity = activity;
        apiURL = activity.getString(R.string.api_url);
        key = activity.getString(R.string.api_key);

        // The screens query the database on the main thread.
        db = Room.databaseBuilder(activity.getApplicationContext(), AppDatabase.class, "app_database")
                .allowMainThreadQueries()
                .build();

        // A fresh GI; load later replaces it with the saved one when there is one.
        GI = new AppData();
        msgBundle = new KeyValueBundle();

        lang = new LanguageManager();
        lang.init();

        analytics = new AnalyticsTracker();

        // Each call replaces PlayerService.player with a new PlaybackState.
        PlayerService.player = new PlaybackState();
    }

    private SharedPreferences getPreferences() {
        // Reads through activity, so save and load need initial to have run first.
        return activity.getSharedPreferences("AppState", Context.MODE_PRIVATE);
    }

    public void save() {
        // apply writes in the background and does not report failures.
        getPreferences().edit()
                .putString("GI", new Gson().toJson(GI))
                .putString("token", token)
                .putString("mobile", mobile)
                .apply();
    }

    /**
     * Restores GI, the token and the mobile. GI.init() then refills the sections a logout left
     * null.
     */
    public void load() {
        SharedPreferences preferences = getPreferences();
        String json = preferences.getString("GI", null);
        if (json != null) {
            AppData saved = new Gson().fromJson(json, AppData.class);
            // Gson yields null for a stored JSON null, and in that case the GI built in initial is
            // kept.
            if (saved != null) {
                GI = saved;
            }
        }
        // With no stored value, both fall back to "missing", the signed-out marker.
        token = preferences.getString("token", "missing");
        mobile = preferences.getString("mobile", "missing");
        GI.init();
    }
}
