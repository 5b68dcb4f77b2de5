/*
 * Hides the gift popup's error text on every text change, so a shown invalid-code message
 * disappears once the user edits the field. The other two callbacks only check that their argument
 * is non-null.
 */
package app.popup;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class GiftTextWatcher implements TextWatcher {
    public final GiftPopup2 owner;

    public GiftTextWatcher(GiftPopup2 giftPopup2) {
        this.owner = giftPopup2;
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
        this.owner.getErrorText().hide();
    }
}
