package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;
import k1.a_2;

/**
 * Hides the BookRequestFragment error text on any change to the watched input, so an earlier error
 * disappears as the user types.
 */
public final class ErrorClearWatcher2 implements TextWatcher {

    public final BookRequestFragment owner;

    public ErrorClearWatcher2(BookRequestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        a_2.e(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        a_2.e(charSequence, "s");
        ErrorText errorText = this.owner.errorText;
        // An unbound errorText ends in throw null instead of being skipped.
        if (errorText != null) {
            errorText.hide();
        } else {
            a_2.l("erError");
            throw null;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        a_2.e(editable, "s");
    }
}
