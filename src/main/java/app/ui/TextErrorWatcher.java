package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

/**
 * Hides the login form's error on any edit; the before and after callbacks only check their
 * argument.
 */
public final class TextErrorWatcher implements TextWatcher {
    public final LoginFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
        k1.a_2.e(editable, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        k1.a_2.e(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        k1.a_2.e(charSequence, "s");
        // Hides the error on every change, even when no error is showing.
        ErrorText erError = this.fragment.errorText;
        if (erError != null) {
            erError.hide();
        } else {
            k1.a_2.l("erError");
            throw null;
        }
    }

    public TextErrorWatcher(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
