/*
 * Watches the phone field on EditProfileFragment. Every change hides the error text, and after
 * each edit the text is replaced with its NumberFormatter.format form whenever that form differs.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.TextInput;
import kotlin.jvm.internal.Intrinsics;
import app.player.NumberFormatter;

public final class PhoneTextWatcher2 implements TextWatcher {

    public final EditProfileFragment owner;

    public PhoneTextWatcher2(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // An unset error view throws an uninitialized-property error named "erError".
        ErrorText errorText = this.owner.errorText;
        if (errorText != null) {
            errorText.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
        EditProfileFragment editProfileFragment = this.owner;
        TextInput phoneInput = editProfileFragment.tiPhone;
        if (phoneInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
            throw null;
        }
        EditText editText = phoneInput.get();
        String text = editText.getText().toString();
        // The comparison runs first because setText fires this watcher again. Once the text
        // already equals its formatted form, no further rewrite happens.
        if (!Intrinsics.areEqual(NumberFormatter.format(text), text)) {
            editText.setText(NumberFormatter.format(text));
            // The cursor goes to the length of the text before formatting, not the formatted text.
            editText.setSelection(text.length());
        }
    }
}
