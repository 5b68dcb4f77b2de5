package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.player.NumberFormatter;

import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.TextInput;

public final class PhoneTextWatcher implements TextWatcher {
    public final LoginFragment fragment;

    /**
     * Reformats the number in place as the user types.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        k1.a_2.e(editable, "s");
        LoginFragment loginFragment = this.fragment;
        TextInput input = loginFragment.phoneInput;
        if (input != null) {
            EditText editPhone = input.get();
            String txt = editPhone.getText().toString();
            String str = NumberFormatter.format(txt);
            // setText fires this watcher again, and this equality check ends the loop once format
            // returns its input unchanged.
            if (!k1.a_2.a(str, txt)) {
                editPhone.setText(NumberFormatter.format(txt));
                // The cursor is placed at the length of the text before formatting, not after it.
                editPhone.setSelection(txt.length());
            }

            return;
        }

        k1.a_2.l("tiPhone");
        throw null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        k1.a_2.e(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        k1.a_2.e(charSequence, "s");
        // Any edit to the number hides the current error message.
        ErrorText erError = this.fragment.errorText;
        if (erError != null) {
            erError.hide();
        } else {
            k1.a_2.l("erError");
            throw null;
        }
    }

    public PhoneTextWatcher(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
