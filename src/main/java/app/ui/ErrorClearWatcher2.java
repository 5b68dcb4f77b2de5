/*
 * Hides the error text of BookRequestFragment as soon as the watched text changes, so an earlier
 * error disappears while the user types.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorClearWatcher2 implements TextWatcher {

    public final BookRequestFragment owner;

    public ErrorClearWatcher2(BookRequestFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // The fragment's error view must be bound before any edit. If it is null, the watcher
        // throws instead of skipping.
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
}
