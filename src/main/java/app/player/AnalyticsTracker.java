/*
 * Sends Firebase Analytics events for media actions, search and shop taps, and keeps an NPS score
 * in AppState GI.analyticsData. Each media event carries the media id, type text and category
 * text, plus the user id and the current time in whole seconds; many events also carry a channel
 * taken from the screen field. Favorite, comment, high rating, share and unfavorite events change
 * the NPS score, and every change is followed by pushing all four user properties. Callers set the
 * screen before logging so that channel names where the action happened.
 */
package app.player;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.userdata.AnalyticsData;
import app.userdata.AppData;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import java.util.Calendar;
import model.Media;

public final class AnalyticsTracker {
    /**
     * Obtained once in the constructor from the app activity; every event and user property goes
     * through this instance.
     */
    public final FirebaseAnalytics firebase;

    /**
     * Starts at Shop and changes only through setScreen or direct assignment; getChannel reads it
     * at each log call.
     */
    public Screen screen = Screen.Shop;

    public enum Screen {
        Shop,
        Category,
        Library,
        Search,
        Setting
    }

    /**
     * Needs AppState.getInstance().activity to be set before construction. The Firebase user id is
     * set only here, so it is 0 when no user was loaded at that moment.
     */
    public AnalyticsTracker() {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(AppState.getInstance().activity);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(D.activity)");
        firebase = instance;
        firebase.setUserId(String.valueOf(getUserId()));
    }

    /**
     * Truncates milliseconds to whole seconds, e.g. 12,345 ms gives 12.
     */
    public final long getTimeSeconds() {
        long time = Calendar.getInstance().getTimeInMillis();
        return time / 1000;
    }

    /**
     * Returns 0 when either GI or its user is null, so events logged before login carry userId 0.
     */
    public final int getUserId() {
        AppData gi = AppState.getInstance().GI;
        return gi != null && gi.user != null ? AppState.getInstance().GI.user.id : 0;
    }

    /**
     * Expects GI to be set. The score is read, changed and written back, then all user properties
     * are pushed, e.g. a share (+10) then an unfavorite (-1) raise it by 9 in total.
     */
    public final void addNps(int value) {
        AnalyticsData data = AppState.getInstance().GI.analyticsData;
        data.setNps(data.getNps() + value);
        reportUserStats();
    }

    /**
     * NPS and purchaser are turned into strings here; the two time values are passed as the
     * getters return them.
     */
    public final void reportUserStats() {
        firebase.setUserProperty("NPS", String.valueOf(AppState.getInstance().GI.analyticsData.getNps()));
        firebase.setUserProperty("commonAppTime", AppState.getInstance().GI.analyticsData.getCommonAppTime());
        firebase.setUserProperty("commonPlayTime", AppState.getInstance().GI.analyticsData.getCommonPlayTime());
        firebase.setUserProperty("purchaser", String.valueOf(AppState.getInstance().GI.analyticsData.getPurchaser()));
    }

    /**
     * Switches on the ordinal, so reordering or inserting Screen constants changes which text each
     * screen reports unless these cases are updated too. With five constants the default branch is
     * unreachable.
     */
    public final String getChannel() {
        switch (screen.ordinal()) {
            case 0:
                return "Shop";
            case 1:
                return "Category";
            case 2:
                return "Library";
            case 3:
                return "Search";
            case 4:
                return "Setting";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Adds one to NPS after the event is sent; logRemoveFavorite takes the same point back.
     */
    public final void logAddFavorite(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putBoolean("isBought", media.isBought);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("addFavorite", bundle);
        addNps(1);
    }

    /**
     * Unlike the favorite, comment, rate and share events, this one carries no channel or isBought
     * flag and leaves NPS unchanged.
     */
    public final void logDemoPlay(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("demoPlay", bundle);
    }

    public final void logMediaComment(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putBoolean("isBought", media.isBought);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("mediaComment", bundle);
        addNps(3);
    }

    /**
     * playTime is stored under duration as given, with no unit conversion.
     */
    public final void logMediaFinished(@NotNull Media media, long playTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putLong("duration", playTime);
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("mediaFinished", bundle);
    }

    /**
     * The rating is logged whatever its value, but only ratings of 4 or more add 3 to NPS; a
     * rating of 3 adds nothing.
     */
    public final void logMediaRate(@NotNull Media media, int rate) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putBoolean("isBought", media.isBought);
        bundle.putInt("rating", rate);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("mediaRate", bundle);
        if (rate >= 4) {
            addNps(3);
        }
    }

    public final void logMediaShare(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putBoolean("isBought", media.isBought);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("mediaShare", bundle);
        // Share is the heaviest NPS weight here, ten times an added favorite.
        addNps(10);
    }

    public final void logMediaStart(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("mediaStart", bundle);
    }

    public final void logMediaView(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("mediaView", bundle);
    }

    public final void logPaymentStart(@NotNull Media media) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("paymentStart", bundle);
    }

    /**
     * Subtracts the one point logAddFavorite adds, so an add followed by a remove leaves NPS
     * unchanged.
     */
    public final void logRemoveFavorite(@NotNull Media media) {
        Intrinsics.checkNotNullParameter(media, "media");
        Bundle bundle = new Bundle();
        bundle.putInt("mediaId", media.id);
        bundle.putString("mediaType", media.type.text);
        bundle.putString("category", media.category.text);
        bundle.putBoolean("isBought", media.isBought);
        bundle.putString("channel", getChannel());
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("removeFavorite", bundle);
        addNps(-1);
    }

    /**
     * Carries only the term and whether the search succeeded; no channel or NPS change.
     */
    public final void logSearch(@NotNull String term, boolean successful) {
        Intrinsics.checkNotNullParameter(term, "term");
        Bundle bundle = new Bundle();
        bundle.putString("term", term);
        bundle.putBoolean("successful", successful);
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("search", bundle);
    }

    public final void setScreen(@NotNull Screen screen) {
        this.screen = screen;
    }

    /**
     * Logs which shop row was tapped by title, type and position; all is passed through as given.
     */
    public final void logShopTap(@NotNull String title, String type, int position, boolean all) {
        Intrinsics.checkNotNullParameter(title, "title");
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        bundle.putInt("position", position);
        bundle.putBoolean("all", all);
        bundle.putInt("userId", getUserId());
        bundle.putLong("time", getTimeSeconds());
        firebase.logEvent("shopTap", bundle);
    }
}
