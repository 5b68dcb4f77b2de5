/*
 * Lays items out horizontally and shrinks and fades each child by how far its center sits from the
 * center of the list. The effect is applied after every layout pass and before every scroll step.
 * Scale falls linearly from 1 at the center to 0.6 at 90% of the half-width and stays at 0.6
 * beyond that, and alpha is the scale squared.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.view.View;

import ir.selsavio.app.tools.commonData.AppState;

public final class ZoomLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public ZoomLayoutManager(Context context) {
        super(context, 1, false);

        AppState commonData = AppState.getInstance();
        // Orientation 0 is horizontal, which replaces the vertical orientation passed to super.
        setOrientation(0);
    }

    @Override
    public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyZoomEffect();
    }


    @Override
    public int scrollHorizontallyBy(int dx, androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        // Applied before the scroll, so it reflects positions from the previous step. onLayoutChildren applies
        // it after its super call.
        applyZoomEffect();
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        return scrolled;
    }

    // Shrinks and fades children by their distance from the center
    public final void applyZoomEffect() {
        float center = getWidth() / 2.0f;
        float d0 = 0.0f;
        float d1 = 0.9f * center;
        float s0 = 1.0f;
        float s1 = 0.6f;
        int c = getChildCount();

        for (int i = 0; i < c; i++) {
            final View child = getChildAt(i);
            assert child != null;
            int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            float d = Math.min(d1, Math.abs(center - childCenter));
            // Example with width 1000: the center is 500 and d1 is 450, so a child centered at 275
            // has d of 225. That gives a scale of 1 - 0.4 * 0.5 = 0.8 and an alpha of 0.64.
            float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(scale * scale);
        }
    }
}
