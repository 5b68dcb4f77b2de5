package app.ui;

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
        k1.a_2.e(editable, "s");
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        k1.a_2.e(charSequence, "s");
    }

    /**
     * The ticket error is hidden on every text change, deletions included. The other two callbacks
     * only check their argument.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        k1.a_2.e(charSequence, "s");
        ErrorText errorText = this.fragment.errorText;
        if (errorText != null) {
            errorText.hide();
        } else {
            k1.a_2.l("erError");
            throw null;
        }
    }
}
