/*
 * Handles the sign-up ad popup's buttons. Index 0 hides the popup and then pushes the register
 * fragment held by the activity's fragment stack. Any other index only hides it.
 */
package app.popup;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SignUpClickListener implements View.OnClickListener {
    public final int index;
    public final SignUpAdPopup owner;

    public SignUpClickListener(SignUpAdPopup signUpAdPopup, int i) {
        this.index = i;
        this.owner = signUpAdPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                SignUpAdPopup signUpAdPopup = this.owner;
                Intrinsics.checkNotNullParameter(signUpAdPopup, "this$0");
                // Hiding comes first, so the popup is already closing when the register fragment
                // is pushed.
                signUpAdPopup.popupManager.setShown(false);
                signUpAdPopup.getCommonData().activity.pushFragment(signUpAdPopup.getCommonData().activity.getFragmentStack().registerFragment);
                return;
            default:
                SignUpAdPopup signUpAdPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(signUpAdPopup2, "this$0");
                signUpAdPopup2.popupManager.setShown(false);
                return;
        }
    }
}
