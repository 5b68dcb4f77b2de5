/*
 * Sets nested scrolling on the recycler view, then finds resId inside view and returns it,
 * throwing with errorMsg when nothing is found.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewUtilsKt {
    public static View findViewWithScroll(RecyclerView recyclerView, boolean nestedScroll, View view, int resId, String errorMsg) {
        recyclerView.setNestedScrollingEnabled(nestedScroll);
        View found = view.findViewById(resId);
        Intrinsics.checkNotNullExpressionValue(found, errorMsg);
        return found;
    }
}
