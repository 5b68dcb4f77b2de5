/*
 * Centres one item of a bundle slider once layout has run. run looks up the item's view at the
 * stored position, asks the snap helper how far that view lies from its snapped place, and scrolls
 * the slider by that x and y offset. The runnable must run after layout has placed the item:
 * before then findViewByPosition yields null and run does nothing. A null distance also leaves the
 * slider as it is. The two constructors store the same fields and differ only in which fragment's
 * rvBundle becomes the slider.
 */
package scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SnapHelper;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BookBundleFragment;
import app.ui.MediaBundleFragment;

/**
 * Posted after a bundle slider (book or audio bundle page) is laid out at its middle position: scrolls by what the snap
 * helper asks, so the middle card sits centred.
 */
public final class ScrollRunnable implements Runnable {
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final SnapHelper snapHelper;
    public final RecyclerView slider;

    public ScrollRunnable(LinearLayoutManager layoutManager, int position, SnapHelper snapHelper, BookBundleFragment fragment) {
        this.layoutManager = layoutManager;
        this.position = position;
        this.snapHelper = snapHelper;
        this.slider = fragment.rvBundle;
    }

    public ScrollRunnable(LinearLayoutManager layoutManager, int position, SnapHelper snapHelper, MediaBundleFragment fragment) {
        this.layoutManager = layoutManager;
        this.position = position;
        this.snapHelper = snapHelper;
        this.slider = fragment.rvBundle;
    }

    @Override
    public void run() {
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        if (distance != null) {
            slider.scrollBy(distance[0], distance[1]);
        }
    }
}
