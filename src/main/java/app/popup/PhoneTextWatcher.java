/*
 * Only onTextChanged has work; the before and after callbacks are empty.
 */
package app.popup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the gift popup's error as soon as the phone number is edited.
 */
public final class PhoneTextWatcher implements TextWatcher {
    public final GiftPopup owner;

    public PhoneTextWatcher(GiftPopup owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change, deletions included, hides the error, and it stays hidden until the next
        // refused send shows it again.
        owner.errorText.hide();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
