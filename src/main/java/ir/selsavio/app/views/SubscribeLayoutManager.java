package ir.selsavio.app.views;

import android.content.Context;
import android.view.View;

import ir.selsavio.app.tools.commonData.AppState;

import app.ui.SubscribeFragment;

/**
 * Shares the fading title and description of the current subscribe fragment with the scroll
 * position of the list.
 */
public final class SubscribeLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public final AppState commonData;

    public SubscribeLayoutManager(Context context) {
        super(context, 1, false);
        commonData = AppState.getInstance();
        setOrientation(0);
    }

    @Override
    public void onLayoutChildren(final androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(final int dx, final androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        // Fade the item title and description by the distance of the nearest child to the center
        int div = 2;
        int midpoint = getWidth() / div;

        // Starts at MAX_VALUE so any child replaces it. With no children it stays there, and alpha
        // turns hugely negative.
        int d3 = Integer.MAX_VALUE;
        for (int i = 0, ec = getChildCount(); i < ec; ++i) {
            final View child = getChildAt(i);
            assert child != null;
            int childmid = (getDecoratedLeft(child) + getDecoratedRight(child)) / div;
            int diff = Math.abs(midpoint - childmid);
            if (d3 > diff) d3 = diff;
        }

        // Example: width 1000 with the nearest child 100 off center gives 1.1 - 0.1 * 2.3 = 0.87. A
        // centered child gives 1.1, and alpha reaches 0 near 0.48 of the width.
        float alpha = 1.1F - (float) d3 / getWidth() * 2.3F;
        SubscribeFragment sf = commonData.activity.getFragmentStack().subscriptionFragment;
        sf.itemTitle.setAlpha(alpha);
        sf.itemDescription.setAlpha(alpha);
        // Runs before super.scrollHorizontallyBy, so the fade reflects positions from before this dx.
        sf.updateCarousel();

        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
