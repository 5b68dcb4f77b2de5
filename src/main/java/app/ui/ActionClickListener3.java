/*
 * A click listener whose action is picked by an integer kind fixed at construction. policyListener
 * and noopListener are shared instances for kinds 0 and 1, so the same object can be attached to
 * many views.
 */
package app.ui;

import android.view.View;

import app.ui.adapter.TransactionAdapter;
import app.player.AppUtils;

public final class ActionClickListener3 implements View.OnClickListener {

    public static final ActionClickListener3 policyListener = new ActionClickListener3(0);
    public static final ActionClickListener3 noopListener = new ActionClickListener3(1);

    /**
     * Final, so a listener's behavior never changes after it is built.
     */
    public final int kind;

    // Kind 0 opens the privacy policy; any other kind does nothing.
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AppUtils.openUrl("https://app.example/privacy-policy/");
                return;
            default:
                int i2 = TransactionAdapter.TransactionViewHolder.FLAG_NONE;
                return;
        }
    }

    public ActionClickListener3(int kind) {
        this.kind = kind;
    }
}
