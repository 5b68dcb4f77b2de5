/*
 * Clears a fragment's error message as soon as the user edits text. Only onTextChanged acts,
 * hiding the owner's errorText; the before and after callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

public final class ErrorWatcher implements TextWatcher {
    public final PostalBuyFragment owner;

    public ErrorWatcher(PostalBuyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the shown error
        ErrorText errorText = owner.errorText;
        errorText.hide();
    }
}
