/*
 * Lets the user pick a playback speed from a popup. The constructor inflates the speed layout
 * through the PopupController and binds a title, six speed labels and a cancel label. It attaches
 * a SpeedOptionClickListener to each, with indexes 0 to 5 for tvSpeed1 to tvSpeed6 and 6 for
 * cancel. The six speed labels are fixed strings from 0.75x up to 2.0x in steps of 0.25. The title
 * and cancel texts come from the language table. setPlaybackSpeed applies a chosen rate to the
 * player, hides the popup and resyncs the player panel's bookmarks.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import app.language.TextKey;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PopupController;

import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedPopup extends BasePopup {

	public TextView infoText;
	public TextView speed1Text;
	public TextView speed2Text;
	public TextView speed3Text;
	public TextView speed4Text;
	public TextView speed5Text;
	public TextView speed6Text;
	public TextView cancelText;

	public SpeedPopup(PopupController popupManager) {
		super(popupManager);
		// Checks the controller for null even though super has already received it.
		Intrinsics.checkNotNullParameter(popupManager, "popupManager");
		View v = (this.view = popupManager.attachView(R.layout.popup_media_speed, this));
		// attachView must return the inflated root; a null result throws here before any lookup.
		Intrinsics.checkNotNull(v);

		View tvInfo = v.findViewById(R.id.tvInfo);
		Intrinsics.checkNotNullExpressionValue(tvInfo, "v.findViewById(R.id.tvInfo)");
		this.infoText = (TextView) tvInfo;
		View tvSpeed1 = v.findViewById(R.id.tvSpeed1);
		Intrinsics.checkNotNullExpressionValue(tvSpeed1, "v.findViewById(R.id.tvSpeed1)");
		this.speed1Text = (TextView) tvSpeed1;
		// Index 0 belongs to tvSpeed1, which is labelled 0.75x below, and the indexes rise with
		// each label up to 5 for the 2.0x label.
		tvSpeed1.setOnClickListener(new SpeedOptionClickListener(this, 0));
		View tvSpeed2 = v.findViewById(R.id.tvSpeed2);
		Intrinsics.checkNotNullExpressionValue(tvSpeed2, "v.findViewById(R.id.tvSpeed2)");
		this.speed2Text = (TextView) tvSpeed2;
		tvSpeed2.setOnClickListener(new SpeedOptionClickListener(this, 1));
		View tvSpeed3 = v.findViewById(R.id.tvSpeed3);
		Intrinsics.checkNotNullExpressionValue(tvSpeed3, "v.findViewById(R.id.tvSpeed3)");
		this.speed3Text = (TextView) tvSpeed3;
		tvSpeed3.setOnClickListener(new SpeedOptionClickListener(this, 2));
		View tvSpeed4 = v.findViewById(R.id.tvSpeed4);
		Intrinsics.checkNotNullExpressionValue(tvSpeed4, "v.findViewById(R.id.tvSpeed4)");
		this.speed4Text = (TextView) tvSpeed4;
		tvSpeed4.setOnClickListener(new SpeedOptionClickListener(this, 3));
		View tvSpeed5 = v.findViewById(R.id.tvSpeed5);
		Intrinsics.checkNotNullExpressionValue(tvSpeed5, "v.findViewById(R.id.tvSpeed5)");
		this.speed5Text = (TextView) tvSpeed5;
		tvSpeed5.setOnClickListener(new SpeedOptionClickListener(this, 4));
		View tvSpeed6 = v.findViewById(R.id.tvSpeed6);
		Intrinsics.checkNotNullExpressionValue(tvSpeed6, "v.findViewById(R.id.tvSpeed6)");
		this.speed6Text = (TextView) tvSpeed6;
		tvSpeed6.setOnClickListener(new SpeedOptionClickListener(this, 5));
		View tvCancel = v.findViewById(R.id.tvCancel);
		Intrinsics.checkNotNullExpressionValue(tvCancel, "v.findViewById(R.id.tvCancel)");
		this.cancelText = (TextView) tvCancel;
		// Index 6 goes to the cancel label, after the six speed indexes.
		tvCancel.setOnClickListener(new SpeedOptionClickListener(this, 6));

		TextView textView = this.infoText;
		if (textView != null) {
			textView.setText(getCommonData().lang.get(TextKey.speedSetting));
			TextView textView2 = this.cancelText;
			if (textView2 != null) {
				textView2.setText(getCommonData().lang.get(TextKey.refuse));
				TextView textView3 = this.speed1Text;
				if (textView3 != null) {
					// Speed labels are literal strings, not language entries, so they read the
					// same in every language.
					textView3.setText("0.75x");
					TextView textView4 = this.speed2Text;
					if (textView4 != null) {
						textView4.setText("1.0x");
						TextView textView5 = this.speed3Text;
						if (textView5 != null) {
							textView5.setText("1.25x");
							TextView textView6 = this.speed4Text;
							if (textView6 != null) {
								textView6.setText("1.5x");
								TextView textView7 = this.speed5Text;
								if (textView7 != null) {
									textView7.setText("1.75x");
									TextView textView8 = this.speed6Text;
									if (textView8 != null) {
										textView8.setText("2.0x");
										return;
									}
									Intrinsics.throwUninitializedPropertyAccessException("tvSpeed6");
									throw null;
								}
								Intrinsics.throwUninitializedPropertyAccessException("tvSpeed5");
								throw null;
							}
							Intrinsics.throwUninitializedPropertyAccessException("tvSpeed4");
							throw null;
						}
						Intrinsics.throwUninitializedPropertyAccessException("tvSpeed3");
						throw null;
					}
					Intrinsics.throwUninitializedPropertyAccessException("tvSpeed2");
					throw null;
				}
				Intrinsics.throwUninitializedPropertyAccessException("tvSpeed1");
				throw null;
			}
			Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
			throw null;
		}
		Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
		throw null;
	}

	/**
	 * Applies the rate f, for example 1.25f, to the player service's playback state, then hides
	 * the popup and syncs bookmarks. PlayerService.player and the activity's playerState must both
	 * be non-null. If playerState is null, the speed is already set and the popup already hidden
	 * when checkNotNull throws.
	 */
	public final void setPlaybackSpeed(float f) {
		PlaybackState playerController = PlayerService.player;
		Intrinsics.checkNotNull(playerController);
		playerController.setSpeed(f);
		popupManager.setShown(false);
		PlayerDragPanel playerDragPanel = getCommonData().activity.playerState;
		Intrinsics.checkNotNull(playerDragPanel);
		playerDragPanel.syncBookmarks();
	}
}
