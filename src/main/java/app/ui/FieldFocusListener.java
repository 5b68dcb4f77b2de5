/*
 * Forwards a focus gain on a signup field to SignupFragment.focusInput, along with the field's
 * name picked by index. Focus losses are ignored.
 */
package app.ui;

import android.view.View;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    // Which signup field this listener reports: 0 name, 1 pass, 2 email, otherwise refCode.
    public final int index;
    public final SignupFragment owner;

    public FieldFocusListener(SignupFragment owner, int type) {
        this.index = type;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Any index outside 0 to 2, such as 3 or -1, falls through to refCode.
        switch (this.index) {
            case 0:
                if (hasFocus) {
                    this.owner.focusInput("name");
                }
                return;
            case 1:
                if (hasFocus) {
                    this.owner.focusInput("pass");
                }
                return;
            case 2:
                if (hasFocus) {
                    this.owner.focusInput("email");
                }
                return;
            default:
                if (hasFocus) {
                    this.owner.focusInput("refCode");
                }
                return;
        }
    }
}
