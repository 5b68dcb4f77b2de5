/*
 * Routes clicks from the search filter screen to SearchFilterFragment, with one listener instance
 * per button told apart by an action code fixed at construction. Each onClick reads the stored
 * fragment and calls the matching back, reset, price or duration handler. The listener keeps no
 * state of its own beyond the code and the fragment reference.
 */
package app.ui;

import android.view.View;

import app.ui.adapter.FilterAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int action;
    public final SearchFilterFragment fragment;

    /**
     * The switch has only a default branch, so any value of i stores the fragment the same way; i
     * is used only in onClick.
     */
    public ActionClickListener4(SearchFilterFragment fragment, int i) {
        this.action = i;
        switch (i) {
            default:
                this.fragment = fragment;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        // Codes 2 and 3 pass the first or second price button to onPriceClicked, and codes 4 to 7
        // pass duration buttons one to four to onDurationClicked, so the fragment decides what a
        // selection means.
        switch (this.action) {
            case 0:
                SearchFilterFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onBack();
                return;
            // Category filters are cleared in the adapter, then price and duration filters are
            // reset, and only then is onBack called. The adapter must already exist, because
            // checkNotNull throws on a null one.
            case 1:
                SearchFilterFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                FilterAdapter filterAdapter = fragment2.getCategoryAdapter();
                Intrinsics.checkNotNull(filterAdapter);
                filterAdapter.clearFilters();
                fragment2.resetPriceFilters();
                fragment2.resetDurationFilters();
                fragment2.onBack();
                return;
            case 2:
                SearchFilterFragment fragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                fragment3.onPriceClicked(fragment3.getPrice1Button());
                return;
            case 3:
                SearchFilterFragment fragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                fragment4.onPriceClicked(fragment4.getPrice2Button());
                return;
            case 4:
                SearchFilterFragment fragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment5, "this$0");
                fragment5.onDurationClicked(fragment5.getDuration1Button());
                return;
            case 5:
                SearchFilterFragment fragment6 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment6, "this$0");
                fragment6.onDurationClicked(fragment6.getDuration2Button());
                return;
            case 6:
                SearchFilterFragment fragment7 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment7, "this$0");
                fragment7.onDurationClicked(fragment7.getDuration3Button());
                return;
            case 7:
                SearchFilterFragment fragment8 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment8, "this$0");
                fragment8.onDurationClicked(fragment8.getDuration4Button());
                return;
            // Any code other than 0 to 7, such as 8 or -1, lands here and selects the fifth
            // duration button.
            default:
                SearchFilterFragment fragment9 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment9, "this$0");
                fragment9.onDurationClicked(fragment9.getDuration5Button());
                return;
        }
    }
}
