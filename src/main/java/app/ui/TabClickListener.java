/*
 * Switches the pager of a BookTabsFragment to a tab chosen by the action number given at
 * construction. Actions 0 and 1 select pages 0 and 1, and any other value selects page 2.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TabClickListener implements View.OnClickListener {
    public final int action;
    public final BookTabsFragment fragment;

    public TabClickListener(BookTabsFragment bookTabsFragment, int i) {
        this.action = i;
        this.fragment = bookTabsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                BookTabsFragment tabsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(tabsFragment, "this$0");
                // The second argument, true, asks the pager for a smooth scroll to the page
                // instead of a jump.
                tabsFragment.getPager().setCurrentItem(0, true);
                return;
            }
            case 1: {
                BookTabsFragment tabsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(tabsFragment, "this$0");
                tabsFragment.getPager().setCurrentItem(1, true);
                return;
            }
            // Any value other than 0 and 1, negative values included, lands on page 2.
            default: {
                BookTabsFragment tabsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(tabsFragment, "this$0");
                tabsFragment.getPager().setCurrentItem(2, true);
                return;
            }
        }
    }
}
