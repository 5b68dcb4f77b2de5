/*
 * Hides a TicketFragment's error text whenever the watched text changes. The before and after
 * callbacks only check that their argument is non-null. If the fragment's errorText is still unset
 * when the text changes, onTextChanged throws naming erError.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

public final class ErrorClearingWatcher2 implements TextWatcher {

    public final TicketFragment fragment;

    public ErrorClearingWatcher2(TicketFragment ticketFragment) {
        this.fragment = ticketFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
        // The field is read on each change instead of being held here, so the watcher uses
        // whatever view the fragment has bound at that moment.
        ErrorText errorText = this.fragment.errorText;
        if (errorText != null) {
            errorText.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
    }
}
