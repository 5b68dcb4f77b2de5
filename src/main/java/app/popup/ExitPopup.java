/*
 * Shows a popup asking whether to quit the app. The constructor inflates the exit layout through
 * the PopupController and binds the info text and two buttons. It wires ExitClickListener with
 * index 0 to the yes button and 1 to the cancel button, then fills all three texts from the
 * language table. exitConfirmed is set only by the yes button. The activity finishes in
 * setLoading(false), not on the click itself.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import app.language.TextKey;
import app.player.PopupController;
import app.ui.ButtonTextBinder;

import ir.selsavio.app.R;
import ir.selsavio.app.views.SButton;

import kotlin.jvm.internal.Intrinsics;

public final class ExitPopup extends BasePopup {
    /**
     * Starts false and is set true only by the yes button; nothing in this class resets it.
     */
    public boolean exitConfirmed;
    public TextView infoText;
    public SButton okButton;
    public SButton cancelButton;

    public ExitPopup(PopupController popupManager) {
        super(popupManager);
        // attachView returns the inflated root, which is kept in view and used for every lookup
        // below.
        View v = (this.view = popupManager.attachView(R.layout.popup_exit, this));

        View tvInfo = v.findViewById(R.id.tvInfo);
        Intrinsics.checkNotNullExpressionValue(tvInfo, "v.findViewById(R.id.tvInfo)");
        this.infoText = (TextView) tvInfo;
        View sbOk = v.findViewById(R.id.sbOk);
        Intrinsics.checkNotNullExpressionValue(sbOk, "v.findViewById(R.id.sbOk)");
        this.okButton = (SButton) sbOk;
        sbOk.setOnClickListener(new ExitClickListener(this, 0));
        View sbCancel = v.findViewById(R.id.sbCancel);
        Intrinsics.checkNotNullExpressionValue(sbCancel, "v.findViewById(R.id.sbCancel)");
        this.cancelButton = (SButton) sbCancel;
        sbCancel.setOnClickListener(new ExitClickListener(this, 1));

        TextView textView = this.infoText;
        if (textView != null) {
            textView.setText(getCommonData().lang.get(TextKey.quitApp));
            SButton sButton = this.okButton;
            if (sButton != null) {
                ButtonTextBinder.setButtonText(getCommonData().lang, TextKey.yes, "D.lang.get(Key.yes)", sButton);
                SButton sButton2 = this.cancelButton;
                if (sButton2 != null) {
                    ButtonTextBinder.setButtonText(getCommonData().lang, TextKey.no, "D.lang.get(Key.no)", sButton2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sbCancel");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("sbOk");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
        throw null;
    }

    @Override
    public void setLoading(boolean z) {
        // Acts only when loading turns off after a confirmed exit; setLoading(true) or a cancelled
        // popup leaves the activity running.
        if (!z && this.exitConfirmed) {
            getCommonData().activity.finish();
        }
    }
}
