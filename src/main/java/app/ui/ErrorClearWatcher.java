/*
 * Text watcher for the comment fragment that hides the fragment's error view on every text change;
 * the before and after callbacks only reject a null argument. A missing error view raises Kotlin's
 * uninitialized property error under the name erError.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

public final class ErrorClearWatcher implements TextWatcher {
    public final SendCommentFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        ErrorText erError = this.fragment.errorView;
        if (erError != null) {
            erError.hide();
        } else {
            // The helper always throws, so the throw after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    public ErrorClearWatcher(SendCommentFragment sendCommentFragment) {
        this.fragment = sendCommentFragment;
    }
}
