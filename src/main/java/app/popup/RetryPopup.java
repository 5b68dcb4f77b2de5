/*
 * Shows a no-network popup with a retry button. The constructor inflates the retry layout through
 * the PopupController, binds the info text and button, and attaches a ClickDispatcher to the
 * button. It then fills both texts from the language table. If anything in that block throws, the
 * catch sets both texts again from fixed built-in strings. When setLoading(false) runs with
 * retryRequested set, the current fragment, if any, is asked to refresh its content.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import app.language.TextKey;
import app.player.PopupController;
import app.ui.BaseFragment;
import app.ui.ClickDispatcher;

import ir.selsavio.app.R;
import ir.selsavio.app.views.SButton;

import kotlin.jvm.internal.Intrinsics;

public final class RetryPopup extends BasePopup {
	/**
	 * Read only by setLoading; while false, setLoading does nothing.
	 */
	public boolean retryRequested;
	public TextView infoText;
	public SButton retryButton;

	public RetryPopup(PopupController popupManager) {
		super(popupManager);

		View v = popupManager.attachView(R.layout.popup_retry, this);
		this.view = v;

		View tvInfo = v.findViewById(R.id.tvInfo);
		Intrinsics.checkNotNullExpressionValue(tvInfo, "v.findViewById(R.id.tvInfo)");
		this.infoText = (TextView) tvInfo;
		View sbRetry = v.findViewById(R.id.sbRetry);
		Intrinsics.checkNotNullExpressionValue(sbRetry, "v.findViewById(R.id.sbRetry)");
		this.retryButton = (SButton) sbRetry;
		// The dispatcher is given this popup, not the button, as its target.
		sbRetry.setOnClickListener(new ClickDispatcher(this));
		// Any exception in this block is caught, including one from the language lookup or an
		// unset-field check, and control passes to the catch block.
		try {
			TextView textView = this.infoText;
			if (textView != null) {
				textView.setText(getCommonData().lang.get(TextKey.noNet));
				SButton sButton = this.retryButton;
				if (sButton != null) {
					String str = getCommonData().lang.get(TextKey.tryAgain);
					Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.tryAgain)");
					sButton.setText(str);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("sbRetry");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
				throw null;
			}
		} catch (Exception unused) {
			// built-in texts when the language strings are not available
			TextView textView2 = this.infoText;
			if (textView2 != null) {
				textView2.setText("\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
				SButton sButton2 = this.retryButton;
				if (sButton2 != null) {
					sButton2.setText("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f");
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("sbRetry");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
				throw null;
			}
		}
	}

	@Override
	public void setLoading(boolean z) {
		if (!z && this.retryRequested) {
			BaseFragment baseFragment = getCommonData().activity.currentFragment;
			// The activity may have no current fragment, in which case no refresh happens.
			if (baseFragment != null) {
				baseFragment.refreshContent();
			}
		}
	}
}
