/*
 * Shows one of ReminderFragment's two panels when its checkbox becomes checked and takes it out of
 * the layout when unchecked. The kind value given at construction picks the panel.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Shows or hides a panel based on a checkbox state.
 *
 * kind == 0 → toggles llNP1
 * any other kind → toggles llNP2
 */
public final class ExpandToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    /**
     * Supplies panel1 and panel2, which have to be assigned before the first toggle.
     */
    public final ReminderFragment owner;

    public ExpandToggleListener(ReminderFragment settingsFragment, int i) {
        this.kind = i;
        this.owner = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // 8 is View.GONE and 0 is View.VISIBLE. An unchecked box therefore removes the panel from
        // the layout rather than leaving empty space.
        int visibility = 8;
        switch (this.kind) {
            case 0:
                ReminderFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the new checked state is used; the button argument is not read. If panel1
                // is still null, either state throws UninitializedPropertyAccessException reported
                // as llNP1.
                if (z) {
                    LinearLayout linearLayout = fragment.panel1;
                    if (linearLayout != null) {
                        visibility = 0;
                        linearLayout.setVisibility(visibility);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("llNP1");
                    throw null;
                }
                LinearLayout linearLayout2 = fragment.panel1;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(visibility);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("llNP1");
                throw null;
            default:
                ReminderFragment fragment2 = this.owner;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Same handling for panel2, with a null panel reported as llNP2.
                if (z) {
                    LinearLayout linearLayout3 = fragment2.panel2;
                    if (linearLayout3 != null) {
                        visibility = 0;
                        linearLayout3.setVisibility(visibility);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("llNP2");
                    throw null;
                }
                LinearLayout linearLayout4 = fragment2.panel2;
                if (linearLayout4 != null) {
                    linearLayout4.setVisibility(visibility);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("llNP2");
                throw null;
        }
    }
}
