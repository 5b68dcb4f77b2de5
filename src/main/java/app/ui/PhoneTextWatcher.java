/*
 * Text watcher for the login fragment's phone input. After each edit it runs the text through
 * NumberFormatter and writes back the result when it differs, and on each change it hides the
 * fragment's error text. Both paths throw Kotlin's uninitialized property error if the input or
 * error view is unset.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.player.NumberFormatter;

import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.TextInput;

public final class PhoneTextWatcher implements TextWatcher {
    public final LoginFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
        LoginFragment loginFragment = this.fragment;
        TextInput input = loginFragment.phoneInput;
        if (input != null) {
            EditText editPhone = input.get();
            String txt = editPhone.getText().toString();
            String str = NumberFormatter.format(txt);
            // setText fires this watcher again; this check lets that nested call return without
            // writing when formatting leaves the text as it is.
            if (!Intrinsics.areEqual(str, txt)) {
                editPhone.setText(NumberFormatter.format(txt));
                // The cursor goes to the length of the text as it was before formatting.
                editPhone.setSelection(txt.length());
            }

            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
        throw null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        ErrorText erError = this.fragment.errorText;
        if (erError != null) {
            erError.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
    }

    public PhoneTextWatcher(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
