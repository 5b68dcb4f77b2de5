/*
 * Hides the discount popup's error line whenever the watched text changes, so a shown error
 * disappears on the next edit. The before and after callbacks only check that their argument is
 * non-null.
 */
package app.popup;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorClearingWatcher implements TextWatcher {
    public final DiscountPopup owner;

    public ErrorClearingWatcher(DiscountPopup discountPopup) {
        this.owner = discountPopup;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // Throws if the popup's errorText is still unset when the text first changes.
        ErrorText errorText = this.owner.errorText;
        if (errorText != null) {
            errorText.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
    }
}
