package app.ui.adapter;

import android.graphics.drawable.Drawable;

/**
 * Same handling as ImageLoadCallback, applied to a basket row.
 */
public final class BasketImageListener implements k2.e_2 {

    public final BasketAdapter.BasketHolder holder;

    public BasketImageListener(BasketAdapter.BasketHolder basketHolder) {
        this.holder = basketHolder;
    }

    // Once the image is ready, the shimmer placeholder is stopped and removed.
    @Override
    public boolean b(Object resource, Object model, l2.h_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        holder.shimmerLayout.d();
        holder.shimmerLayout.a();

        holder.shapeView.removeView(holder.shimmerLayout);
        return false;
    }

    @Override
    public boolean f(u1.q_2 exception, Object model, l2.h_2 target, boolean isFirstResource) {
        return false;
    }
}
