/*
 * Handles Glide results for category rows. When the image is ready, it stops and hides the
 * holder's shimmer and removes it from the holder's shape container. A failed load leaves the
 * shimmer running.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadCallback implements RequestListener<Drawable> {

    public final CategoryAdapter.CategoryViewHolder holder;

    public ImageLoadCallback(CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.holder = categoryViewHolder;
    }

    // Once the image is ready, the shimmer placeholder is stopped and removed.
    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.shimmer.stopShimmer();
        holder.shimmer.hideShimmer();
        CategoryAdapter.CategoryViewHolder categoryViewHolder = holder;
        // Removing the shimmer from its parent takes the placeholder out of the layout, so the
        // image area is no longer covered.
        categoryViewHolder.shape.removeView(categoryViewHolder.shimmer);
        // Returning false lets Glide place the drawable into its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Nothing changes on failure, and false leaves error handling to Glide.
        return false;
    }
}
