/*
 * The private constructor stores a kind together with untyped owner and extra, and each public
 * constructor fixes which pair they hold. onDone switches on kind to one private handler, which
 * casts them back. Every handler except related starts by ending the owner's loading state, then
 * checks the reply code through ok(). Login, discount and subscription show the server's message
 * on failure, while the others just stop.
 */
package app.tasks2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.language.TextKey;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.popup.DiscountPopup;
import app.popup.RemoveDownloadPopup;
import app.ui.BaseFragment;
import app.ui.BookDetailFragment;
import app.ui.LoginFragment;
import app.ui.SettingsFragment;
import app.ui.adapter.MediaSmallAdapter;
import app.ui.adapter.SubscriptionAdapter;
import app.ui.adapter.TrackRef;
import app.views.anim.MessageDialog;
import app.views.anim.ToastMessage;
import callback.Callback;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.ListTitle;
import kotlin.jvm.internal.Ref;
import model.Media;
import model.User;
import network.api.ApiCall;

/**
 * Reply handler shared by several requests; the constructor used picks the job: related books on
 * the book page, login, settings info, discount code, paired media of the remove popup, and a
 * subscription purchase.
 */
public final class ApiResultTask implements Callback {
    /**
     * There is one kind code per public constructor, and onDone sends any code outside 0 to 4 to
     * subscription.
     */
    private static final int RELATED = 0, LOGIN = 1, SETTINGS = 2, DISCOUNT = 3, PAIRED = 4, SUBSCRIPTION = 5;

    public final int kind;
    public final ApiCall apiCall;
    public final Object owner;
    /**
     * extra holds, by kind, the ListTitle, the login mobile, the Gson parser, the discount code,
     * the ObjectRef for the paired media, or the SubscriptionAdapter.
     */
    public final Object extra;

    private ApiResultTask(int kind, ApiCall apiCall, Object owner, Object extra) {
        this.kind = kind;
        this.apiCall = apiCall;
        this.owner = owner;
        this.extra = extra;
    }

    public ApiResultTask(ApiCall apiCall, BookDetailFragment fragment, ListTitle title) {
        this(RELATED, apiCall, fragment, title);
    }

    public ApiResultTask(LoginFragment fragment, ApiCall apiCall, String user) {
        this(LOGIN, apiCall, fragment, user);
    }

    public ApiResultTask(ApiCall apiCall, SettingsFragment fragment, Gson parser) {
        this(SETTINGS, apiCall, fragment, parser);
    }

    public ApiResultTask(DiscountPopup popup, ApiCall apiCall, String code) {
        this(DISCOUNT, apiCall, popup, code);
    }

    public ApiResultTask(ApiCall apiCall, RemoveDownloadPopup popup, Ref.ObjectRef<Media> paired) {
        this(PAIRED, apiCall, popup, paired);
    }

    public ApiResultTask(ApiCall apiCall, SubscriptionAdapter.SubscriptionViewHolder holder, SubscriptionAdapter adapter) {
        this(SUBSCRIPTION, apiCall, holder, adapter);
    }

    private boolean ok() {
        // The null check comes first because comparing a null Integer to 1 would unbox it and
        // throw NullPointerException.
        return apiCall.code != null && apiCall.code == 1;
    }

    @Override
    public void onDone() {
        // Only JSONException is caught; a ClassCastException from a mismatched owner or extra
        // propagates.
        try {
            switch (kind) {
                case RELATED: related(); break;
                case LOGIN: login(); break;
                case SETTINGS: settings(); break;
                case DISCOUNT: discount(); break;
                case PAIRED: paired(); break;
                default: subscription(); break;
            }
        } catch (JSONException e) {
            // A malformed reply leaves the screen as it is.
        }
    }

    /** Similar books: fills the related row and keeps the list for the "more" page. */
    private void related() {
        if (!ok()) {
            return;
        }
        BookDetailFragment fragment = (BookDetailFragment) owner;
        ArrayList<Media> medias = RelatedLoadListener.keepSimilar(apiCall, fragment.commonData, fragment.media);
        // New items are appended after whatever relatedItems already holds, while the title's
        // number counts only this reply's list.
        for (Media m : medias) {
            fragment.relatedItems.add(new TrackRef(m));
        }
        ((ListTitle) extra).setNum(medias.size());
        // A fresh horizontal layout manager and a fresh adapter are set on every successful reply.
        fragment.relatedList.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
        fragment.relatedList.setAdapter(new MediaSmallAdapter(fragment.relatedItems));
    }

    /** Login: stores the user, greets and follows the "redirect" entry, like the sign-up login. */
    private void login() {
        LoginFragment fragment = (LoginFragment) owner;
        // Loading ends before the code check, so the button is restored on failure too.
        fragment.loginButton.hideLoading();
        if (!ok()) {
            fragment.errorText.setText(apiCall.message);
            fragment.errorText.show();
            return;
        }
        AppState appState = fragment.commonData;
        MainActivity activity = appState.activity;
        // Here the whole result is the user object, unlike settings, where the user sits under
        // "user".
        appState.GI.user = new Gson().fromJson(apiCall.result, User.class);
        appState.mobile = (String) extra;
        // This saves only after both user and mobile are set, so they are stored together.
        appState.save();
        app.init.InitDataHolder loader = new app.init.InitDataHolder();
        // A new InitDataHolder gets a ResponseTask for this fragment as its listener before load()
        // is called.
        loader.listener = new app.tasks.ResponseTask(loader, fragment);
        loader.load();
        new ToastMessage(activity, appState.GI.user.name + appState.lang.get(TextKey.welcomeMsg)).show();
        activity.showBottomBar();
        // A null or unknown redirect falls through to home. Only mediaDetail builds a new
        // fragment; the other targets are instances kept in the fragment stack.
        String redirect = (String) appState.msgBundle.get("redirect");
        BaseFragment next;
        if ("mediaDetail".equals(redirect)) {
            next = new app.ui.MediaDetailFragment();
        } else if ("mediaBundle".equals(redirect)) {
            next = activity.getFragmentStack().seriesFragment;
        } else if ("subscribe".equals(redirect)) {
            next = activity.getFragmentStack().subscriptionFragment;
        } else if ("comment".equals(redirect)) {
            next = activity.getFragmentStack().commentsFragment;
        } else {
            next = activity.getFragmentStack().home;
        }
        activity.pushFragment(next);
        AnalyticsTracker analytics = appState.analytics;
        Bundle bundle = new Bundle();
        // The login event carries the channel, the user id and the time in seconds from the
        // tracker.
        bundle.putString("channel", analytics.getChannel());
        bundle.putInt("userId", analytics.getUserId());
        bundle.putLong("time", analytics.getTimeSeconds());
        analytics.firebase.logEvent("login", bundle);
    }

    /** Settings info: user, statistics and subscription state, then the screen is redrawn. */
    private void settings() throws JSONException {
        SettingsFragment fragment = (SettingsFragment) owner;
        fragment.title.hideLoading();
        if (!ok()) {
            return;
        }
        Gson parser = (Gson) extra;
        JSONObject json = new JSONObject(apiCall.result);
        AppState appState = fragment.commonData;
        // A missing key makes getString throw before save. If only statistics is missing, the user
        // is already replaced in memory, but nothing is saved and updateTexts is skipped.
        appState.GI.user = parser.fromJson(json.getString("user"), User.class);
        appState.GI.statistics = parser.fromJson(json.getString("statistics"), new TypeToken<ArrayList<String>>() {}.getType());
        // optBoolean gives false when the key is absent.
        appState.GI.isSubscribed = json.optBoolean("isSubscribed");
        appState.save();
        fragment.updateTexts();
    }

    /** Discount code: kept for the next order, the popup closes and the server's note is shown. */
    private void discount() {
        DiscountPopup popup = (DiscountPopup) owner;
        popup.sendButton.hideLoading();
        if (!ok()) {
            popup.errorText.setText(apiCall.message);
            popup.errorText.show();
            return;
        }
        // GiftSendClickListener reads this key for its next sendGift request.
        popup.getCommonData().msgBundle.put("discountCode", (String) extra);
        popup.popupManager.setShown(false);
        new ToastMessage(popup.getCommonData().activity, apiCall.message).show();
    }

    /** Paired media fetched from the server: stored, then played or opened like a local pair. */
    @SuppressWarnings("unchecked")
    private void paired() throws JSONException {
        RemoveDownloadPopup popup = (RemoveDownloadPopup) owner;
        // The progress view is hidden before the code check, so it goes on failure too, and the
        // popup then stays open.
        popup.pairedProgress.setVisibility(View.GONE);
        if (!ok()) {
            return;
        }
        // The media is parsed from the "media" entry, then written through the ObjectRef so
        // whoever holds the same ref sees it.
        Media media = new Gson().fromJson(new JSONObject(apiCall.result).getString("media"), Media.class);
        ((Ref.ObjectRef<Media>) extra).element = media;
        // The media is stored in the database before it is played or opened.
        popup.getCommonData().db.mediaDao().insert(media);
        // Type id 1 plays and 2 opens as an e-book; any other id only closes the popup.
        if (media.type.id == 1) {
            popup.playMedia(media);
        } else if (media.type.id == 2) {
            popup.openEBook(media);
        }
        popup.popupManager.setShown(false);
    }

    /** Subscription purchase: opens the payment link when something is due, else shows the note. */
    private void subscription() throws JSONException {
        SubscriptionAdapter.SubscriptionViewHolder holder = (SubscriptionAdapter.SubscriptionViewHolder) owner;
        holder.stopLoading();
        // Dialogs use the shared AppState's activity, not anything from the holder.
        AppState appState = AppState.getInstance();
        // There are three outcomes: a success reply, code 6 with the localized paypalNotAvailable
        // text, and any other code with the server's message.
        if (ok()) {
            JSONObject json = new JSONObject(apiCall.result);
            // A positive amount opens the payment link and returns without a dialog; zero or less
            // shows the server's message.
            if (json.getInt("amount") > 0) {
                AppUtils.openUrl(json.getString("link"));
                return;
            }
            new MessageDialog(appState.activity, apiCall.message).show();
        } else if (apiCall.code != null && apiCall.code == 6) {
            new MessageDialog(appState.activity, appState.lang.get(TextKey.paypalNotAvailable)).show();
        } else {
            new MessageDialog(appState.activity, apiCall.message).show();
        }
    }
}
