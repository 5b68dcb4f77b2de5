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
        super(1, false);
        commonData = AppState.getInstance();
        s1(0);
    }

    @Override
    public void m0(final androidx.recyclerview.widget.RecyclerView.t_2 recycler, androidx.recyclerview.widget.RecyclerView.y_2 state) {
        super.m0(recycler, state);
    }

    @Override
    public int z0(final int dx, final androidx.recyclerview.widget.RecyclerView.t_2 recycler, androidx.recyclerview.widget.RecyclerView.y_2 state) {
        // Fade the item title and description by the distance of the nearest child to the center
        int div = 2;
        int midpoint = n / div;

        // Starts at MAX_VALUE so any child replaces it. With no children it stays there, and alpha
        // turns hugely negative.
        int d3 = Integer.MAX_VALUE;
        for (int i = 0, ec = z(); i < ec; ++i) {
            final View child = y(i);
            assert child != null;
            int childmid = (G(child) + D(child)) / div;
            int diff = Math.abs(midpoint - childmid);
            if (d3 > diff) d3 = diff;
        }

        // Example: n 1000 with the nearest child 100 off center gives 1.1 - 0.1 * 2.3 = 0.87. A
        // centered child gives 1.1, and alpha reaches 0 near 0.48 of n.
        float alpha = 1.1F - (float) d3 / n * 2.3F;
        SubscribeFragment sf = commonData.activity.getCurrentFragment().subscribeFragment;
        sf.tvItemTitle.setAlpha(alpha);
        sf.tvItemDescription.setAlpha(alpha);
        // Runs before super.z0, so the fade reflects positions from before this dx.
        sf.updateCarousel();

        return super.z0(dx, recycler, state);
    }
}
