/*
 * Keeps the phone field in the form NumberFormatter produces and hides the error as soon as the
 * user edits.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.player.NumberFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneTextWatcher3 implements TextWatcher {
    public final PhoneFragment fragment;

    public PhoneTextWatcher3(PhoneFragment phoneFragment) {
        this.fragment = phoneFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
        EditText editText =
            this.fragment.phoneInput.get();
        String string = editText.getText().toString();
        // Writes back only when formatting changes the text. setText fires this watcher again, and
        // the equality check stops the repeat once the text is stable.
        if (!Intrinsics.areEqual(string, NumberFormatter.format(string))) {
            editText.setText(NumberFormatter.format(string));
            editText.setSelection(string.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // Any edit hides a previously shown validation error.
        this.fragment.errorText.hide();
    }
}
