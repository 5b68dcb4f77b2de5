/*
 * Shows a popup inviting the user to sign up, with a sign-up button and a later button. The
 * constructor inflates the sign-up layout through the PopupController and binds the info text and
 * both buttons. It wires SignUpClickListener with index 0 to sign up and 1 to later, then sets all
 * three texts from the language table. The popup keeps no state of its own: the listeners hide it
 * and, for sign up, open the register fragment.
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

public final class SignUpAdPopup extends BasePopup {
    public TextView infoText;
    public SButton okButton;
    public SButton laterButton;

    public SignUpAdPopup(PopupController popupManager) {
        super(popupManager);

        // The inflated root is stored in view before any lookup, and every view below is found
        // inside it.
        View v = (this.view = popupManager.attachView(R.layout.popup_signup_ad, this));

        View tvInfo = v.findViewById(R.id.tvInfo);
        Intrinsics.checkNotNullExpressionValue(tvInfo, "v.findViewById(R.id.tvInfo)");
        this.infoText = (TextView) tvInfo;
        View sbOk = v.findViewById(R.id.sbOk);
        Intrinsics.checkNotNullExpressionValue(sbOk, "v.findViewById(R.id.sbOk)");
        this.okButton = (SButton) sbOk;
        sbOk.setOnClickListener(new SignUpClickListener(this, 0));
        View sbCancel = v.findViewById(R.id.sbCancel);
        Intrinsics.checkNotNullExpressionValue(sbCancel, "v.findViewById(R.id.sbCancel)");
        this.laterButton = (SButton) sbCancel;
        sbCancel.setOnClickListener(new SignUpClickListener(this, 1));

        // Texts are set only after both listeners are attached; an unset field here throws and
        // ends the constructor.
        TextView textView = this.infoText;
        if (textView != null) {
            textView.setText(getCommonData().lang.get(TextKey.signUpAd));
            SButton sButton = this.okButton;
            if (sButton != null) {
                ButtonTextBinder.setButtonText(getCommonData().lang, TextKey.signUp, "D.lang.get(Key.signUp)", sButton);
                SButton sButton2 = this.laterButton;
                if (sButton2 != null) {
                    ButtonTextBinder.setButtonText(getCommonData().lang, TextKey.later, "D.lang.get(Key.later)", sButton2);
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
}
