/*
 * Text watcher for the profile editing fragment: each edit hides the fragment's error text, so an
 * error shown earlier vanishes once the user types again. The before and after callbacks do
 * nothing beyond rejecting a null argument.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

public final class FormErrorWatcher implements TextWatcher {
    public final EditProfileFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // Read on every call rather than at construction, so the fragment only has to set its
        // error text before the first edit.
        ErrorText erError = this.fragment.errorText;
        if (erError != null) {
            erError.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
    }

    public FormErrorWatcher(EditProfileFragment editProfileFragment) {
        this.fragment = editProfileFragment;
    }
}
