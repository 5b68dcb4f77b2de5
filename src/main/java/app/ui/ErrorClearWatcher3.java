/*
 * Hides IncCreditFragment's error text as soon as the watched input changes, so a shown error
 * disappears once the user edits the text.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

public final class ErrorClearWatcher3 implements TextWatcher {
    public final IncCreditFragment owner;

    public ErrorClearWatcher3(IncCreditFragment incCreditFragment) {
        this.owner = incCreditFragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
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
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }
}
