/*
 * Builds and refreshes the settings screen. onCreateView inflates the layout once, looks up its
 * views, wires click actions and sets section visibility by store mode, then calls refreshContent
 * on every call. refreshContent redraws all labels through updateTexts. When a mobile number is
 * known and the network is up, it also sends completed app and play sessions as JSON to the
 * settings endpoint and hands the reply to ApiResultTask. updateTexts reads the user, statistics
 * and subscription state from commonData.GI, so it shows whatever those fields hold at the time it
 * runs.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.CSwitch;
import ir.selsavio.app.views.EffectImage;
import ir.selsavio.app.views.SettingButton;
import ir.selsavio.app.views.Title;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

import network.api.ApiCall;
import network.api.ApiResponse;
import app.language.TextKey;
import app.tasks2.ApiResultTask;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.NumberFormatter;
import app.player.PriceFormatter;
import model.PlaySession;
import model.ReadSession;

public final class SettingsFragment extends BaseFragment {

	public Title title;
	public FrameLayout mainFrame;
	public LinearLayout userLayout;
	public FrameLayout refCodeFrame;
	public FrameLayout statisticsFrame;

	public SettingButton userButton;
	public TextView statisticsView;
	public TextView playTimeView;
	public TextView finishedView;
	public TextView maxRecordView;
	public TextView creditView;
	public TextView stat1View;
	public TextView stat2View;
	public TextView stat3View;
	public TextView stat4View;

	public SettingButton transactionButton;
	public SettingButton subscribeButton;
	public TextView basketView;
	public CSwitch basketSwitch;
	public SettingButton supportButton;
	public SettingButton reminderButton;
	public SettingButton goalButton;
	public SettingButton giftCodeButton;
	public SettingButton privacyButton;
	public SettingButton aboutButton;
	public SettingButton ratingButton;
	public SettingButton logoutButton;
	public SettingButton languageButton;
	public TextView refCodeView;
	public LinearLayout socialsLayout;

	/**
	 * Set to true in onCreateView and again in every updateTexts call; nothing in this class sets
	 * it back to false.
	 */
	public boolean viewReady;

	// click actions bound to the setting buttons
	private static final int USER_BUTTON = 6,
		LANGUAGE_BUTTON = 11,
		TRANSACTIONS_BUTTON = 12,
		SUBSCRIBE_BUTTON = 13,
		SUPPORT_BUTTON = 0,
		REMINDER_BUTTON = 1,
		GOAL_BUTTON = 2,
		GIFTCODE_BUTTON = 3,
		ABOUT_BUTTON = 4,
		RATING_BUTTON = 5,
		LOGOUT_BUTTON = 8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and binding run only while view is null, so when the fragment is recreated the
		// held view is reused and only refreshContent runs.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_setting, container, false);
			init();

			View v = view;

			viewReady = true;
			mainFrame = v.findViewById(R.id.flMain);
			// Registered inside the null check, so a single layout listener is added per inflated
			// view.
			mainFrame.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));

			title = v.findViewById(R.id.tTitle);

			userLayout = v.findViewById(R.id.llUser);
			refCodeFrame = v.findViewById(R.id.flRefCode);
			statisticsFrame = v.findViewById(R.id.flStatistics);
			userButton = v.findViewById(R.id.sbUser);
			// bindSettingView receives an action code, the button and the root view, and its
			// return value is cast to the view with the passed id; each cast relies on that id
			// having the matching type in the layout, otherwise a ClassCastException is thrown.
			statisticsView = (TextView) SettingViewBinder.bindSettingView(this, USER_BUTTON, userButton, v, R.id.tvStatistics);

			playTimeView = v.findViewById(R.id.tvPlayTime);
			finishedView = v.findViewById(R.id.tvFinished);
			maxRecordView = v.findViewById(R.id.tvMaxRecord);
			creditView = v.findViewById(R.id.tvCredit);

			stat1View = v.findViewById(R.id.tvStat1);
			stat2View = v.findViewById(R.id.tvStat2);
			stat3View = v.findViewById(R.id.tvStat3);
			stat4View = v.findViewById(R.id.tvStat4);

			v.findViewById(R.id.flCredit).setOnClickListener(new ActionClickListener2(this, 7));
			logoutButton = v.findViewById(R.id.sbLogout);
			refCodeView = (TextView) SettingViewBinder.bindSettingView(this, LOGOUT_BUTTON, logoutButton, v, R.id.tvRefCode);

			v.findViewById(R.id.ivRefInfo).setOnClickListener(new ActionClickListener2(this, 9));
			v.findViewById(R.id.ivRefShare).setOnClickListener(new ActionClickListener2(this, 10));

			((EffectImage) v.findViewById(R.id.ivLinkTwitter)).setListener(OpenTwitterAction.INSTANCE);
			((EffectImage) v.findViewById(R.id.ivLinkInstagram)).setListener(InstagramLinkAction.INSTANCE);
			((EffectImage) v.findViewById(R.id.ivLinkTelegram)).setListener(OpenTelegramAction.INSTANCE);
			languageButton = v.findViewById(R.id.sbLanguage);
			// From here the binds form a chain: each call binds one button to its constant and
			// returns the next button, which the following call binds in turn.
			transactionButton = (SettingButton) SettingViewBinder.bindSettingView(this, LANGUAGE_BUTTON, languageButton, v, R.id.sbTransaction);

			subscribeButton = (SettingButton) SettingViewBinder.bindSettingView(this, TRANSACTIONS_BUTTON, transactionButton, v, R.id.sbSubscribe);

			// The view returned for flBasket gets its own click listener with code 14 instead of a
			// named constant.
			SettingViewBinder.bindSettingView(this, SUBSCRIBE_BUTTON, subscribeButton, v, R.id.flBasket)
				.setOnClickListener(new ActionClickListener2(this, 14));

			basketView = v.findViewById(R.id.tvBasket);
			basketSwitch = v.findViewById(R.id.swBasket);

			supportButton = v.findViewById(R.id.sbSupport);
			reminderButton = (SettingButton) SettingViewBinder.bindSettingView(this, SUPPORT_BUTTON, supportButton, v, R.id.sbReminder);

			goalButton = (SettingButton) SettingViewBinder.bindSettingView(this, REMINDER_BUTTON, reminderButton, v, R.id.sbGoal);

			giftCodeButton = (SettingButton) SettingViewBinder.bindSettingView(this, GOAL_BUTTON, goalButton, v, R.id.sbGiftCode);

			privacyButton = (SettingButton) SettingViewBinder.bindSettingView(this, GIFTCODE_BUTTON, giftCodeButton, v, R.id.sbPrivacy);
			// The privacy button is not passed to bindSettingView as a button; it uses a shared
			// static listener instead.
			privacyButton.setOnClickListener(ActionClickListener3.policyListener);

			aboutButton = v.findViewById(R.id.sbAbout);
			ratingButton = (SettingButton) SettingViewBinder.bindSettingView(this, ABOUT_BUTTON, aboutButton, v, R.id.sbRating);

			socialsLayout = (LinearLayout) SettingViewBinder.bindSettingView(this, RATING_BUTTON, ratingButton, v, R.id.llSocials);

			// store-specific visibility of the sections
			if (commonData.appMode == AppState.AppMode.GooglePlay || commonData.appMode == AppState.AppMode.Website) {
				refCodeFrame.setVisibility(View.VISIBLE);
				statisticsView.setVisibility(View.VISIBLE);
				statisticsFrame.setVisibility(View.VISIBLE);
				languageButton.setVisibility(View.VISIBLE);
				reminderButton.setVisibility(View.GONE);
				goalButton.setVisibility(View.GONE);
			}
			else if (commonData.appMode == AppState.AppMode.CafeBazaar) {
				refCodeFrame.setVisibility(View.VISIBLE);
				statisticsView.setVisibility(View.VISIBLE);
				statisticsFrame.setVisibility(View.VISIBLE);
				// CafeBazaar differs from GooglePlay and Website only in hiding the language
				// button; in any other mode, such as Myket, all views keep the visibility set by
				// the layout.
				languageButton.setVisibility(View.GONE);
				reminderButton.setVisibility(View.GONE);
				goalButton.setVisibility(View.GONE);
			}
		}

		// Runs outside the null check, so labels and server data reload every time the view is
		// requested.
		refreshContent();

		return view;
	}

	@Override
	public void onBack() {
		// An open popup is closed first, and the fragment is popped only when no popup is showing.
		if (getPopupManager().showing) {
			getPopupManager().setShown(false);
		}
		else {
			commonData.activity.popFragment();
		}
	}

	@Override public void refreshContent() {

		// Guards calls made before onCreateView has inflated the layout.
		if (view == null) {
			return;
		}

		updateTexts();

		// return if user mobile is missing or network is not connected
		if ("missing".equals(commonData.mobile) || !AppUtils.isNetworkConnected(commonData.activity))
			return;

		title.showLoading();

		List<PlaySession> appSessions = commonData.db.appTimeDao().getCompleted();

		for (PlaySession session : appSessions) {
			// Duration is stopTS minus startTS in the timestamps' own unit, for example start 1000
			// and stop 1600 give 600. The change is made only on the loaded objects and is not
			// written back to the database here.
			session.sec = session.stopTS - session.startTS;
			session.ts = session.startTS;
		}

		List<ReadSession> playList = commonData.db.playTimeDao().getCompleted();
		for (ReadSession playSession : playList) {
			playSession.sec = playSession.stopTS - playSession.startTS;
		}

		Gson parser = new Gson();

		// The request carries the token plus both session lists as JSON arrays; the same Gson
		// instance is then passed to ApiResultTask along with this fragment.
		retrofit2.Call<ApiResponse> call = getApiInterface().getSettingInfo(commonData.token, parser.toJson(appSessions), parser.toJson(playList));
		ApiCall apiCall = new ApiCall(call);
		apiCall.setListener(new ApiResultTask(apiCall, this, parser)).start();
	}


	/**
	 * Any exception, such as null GI or statistics or an index past the end, yields an empty
	 * string; with two stored entries, num 2 returns "".
	 */
	public final String getStatistic(int num) {

		String stat;
		try {
			stat = commonData.GI.statistics.get(num);
		} catch (Exception e) {
			stat = "";
		}

		return stat;
	}


	public final void shareReferralCode() {

		String text = commonData.lang.get(TextKey.shareRefCode);
		// Requires GI.user and its refCode to be non-null, because String.replace throws
		// NullPointerException for a null replacement.
		text = text.replace("token1", commonData.GI.user.refCode);

		String delim = "\n\n";
		text += delim;
		// CafeBazaar and Myket each get their own store prefix; every other mode falls back to the
		// Google Play link, and the package name is appended after the prefix.
		String storeAddress = commonData.appMode == AppState.AppMode.CafeBazaar ? "https://cafebazaar.ir/app/" : (commonData.appMode == AppState.AppMode.Myket ? "myket://details?id=" : "https://play.google.com/store/apps/details?id=");
		text = text + storeAddress + commonData.activity.getPackageName();

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");

		Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
		startActivity(shareIntent);

		// log data
		AnalyticsTracker analytics = commonData.analytics;
		// Throws before the event is logged if analytics is absent, but by then the share chooser
		// has already been started.
		Objects.requireNonNull(analytics);
		Bundle bundle = new Bundle();
		bundle.putInt("userId", analytics.getUserId());
		bundle.putLong("time", analytics.getTimeSeconds());
		analytics.firebase.logEvent("referralShare", bundle);

		// Each referral share adds 10 to the NPS count.
		analytics.addNps(10);
	}

	public final void updateTexts() {

		viewReady = true;

		// While the player is expanded, this returns before updating the bottom bar, the analytics
		// screen and any text, although viewReady is still set.
		if (commonData.activity.playerState.expanded) {
			return;
		}

		commonData.activity.showBottomBar();
		// Selects the bottom bar item at index 4.
		commonData.activity.getBottomBar().selectItem(4);

		commonData.analytics.setScreen(AnalyticsTracker.Screen.Setting);

		TitleUtils.setTitleFromLang(commonData.lang, TextKey.settingTab, "D.lang.get(Key.settingTab)", title);

		// conditional views
		if (commonData.GI.user != null) {

			userLayout.setVisibility(View.VISIBLE);

			userButton.setText(commonData.GI.user.name);

			// The fourth statistic slot shows the formatted credit, so getStatistic is read only
			// for indexes 0 to 2.
			String credit = PriceFormatter.formatToman(commonData.GI.user.credit);

			statisticsView.setText(commonData.lang.get(TextKey.myStatistics));
			playTimeView.setText(commonData.lang.get(TextKey.playTime));
			finishedView.setText(commonData.lang.get(TextKey.finishedBooks));
			maxRecordView.setText(commonData.lang.get(TextKey.maxRecord));
			creditView.setText(commonData.lang.get(TextKey.credit));

			stat1View.setText(NumberFormatter.format(getStatistic(0)));
			stat2View.setText(NumberFormatter.format(getStatistic(1)));
			stat3View.setText(NumberFormatter.format(getStatistic(2)));

			stat4View.setText(credit);

			transactionButton.setText(commonData.lang.get(TextKey.transactions));

			supportButton.setText(commonData.lang.get(TextKey.support));
			reminderButton.setText(commonData.lang.get(TextKey.reminder));
			goalButton.setText(commonData.lang.get(TextKey.sGoal));
			giftCodeButton.setText(commonData.lang.get(TextKey.giftCode));
			basketView.setText(commonData.lang.get(TextKey.basketTab));

			// isSubscribed is a Boolean; the null check avoids an unboxing NullPointerException,
			// and null counts as not subscribed.
			subscribeButton.setText(commonData.GI.isSubscribed != null && commonData.GI.isSubscribed ? commonData.lang.get(TextKey.extSubscribe) : commonData.lang.get(TextKey.subscribe));
			String refCode = commonData.GI.user.refCode;
			refCodeView.setText(commonData.lang.get(TextKey.refCode) + ": " + refCode);
		}
		else {
			// When there is no user the whole section is hidden, and its user-dependent texts are
			// left as they were.
			userLayout.setVisibility(View.GONE);
		}

		// The "missing" mobile value also stops the server request in refreshContent; here it
		// switches the button label between login and logout.
		logoutButton.setText("missing".equals(commonData.mobile) ? commonData.lang.get(TextKey.login) : commonData.lang.get(TextKey.logout));

		ratingButton.setText(commonData.lang.get(TextKey.rateApp));

		languageButton.setText(commonData.lang.get(TextKey.languageAndCurrency));
		privacyButton.setText(commonData.lang.get(TextKey.privacyPolicy));
		aboutButton.setText(commonData.lang.get(TextKey.aboutUs));
	}
}
