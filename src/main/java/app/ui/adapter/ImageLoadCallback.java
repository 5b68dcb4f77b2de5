package app.ui.adapter;

import android.graphics.drawable.Drawable;

/**
 * Image listener for a category row, working on that row's shimmer and shape.
 */
public final class ImageLoadCallback implements k2.e_2 {

    public final CategoryAdapter.CategoryViewHolder holder;

    public ImageLoadCallback(CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.holder = categoryViewHolder;
    }

    // Once the image is ready, the shimmer placeholder is stopped and removed.
    @Override
    public boolean b(Object resource, Object model, l2.h_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        holder.shimmer.d();
        holder.shimmer.a();
        CategoryAdapter.CategoryViewHolder categoryViewHolder = holder;
        categoryViewHolder.shape.removeView(categoryViewHolder.shimmer);
        return false;
    }

    @Override
    public boolean f(u1.q_2 exception, Object model, l2.h_2 target, boolean isFirstResource) {
        return false;
    }
}
