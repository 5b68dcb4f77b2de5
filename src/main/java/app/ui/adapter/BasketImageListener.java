/*
 * Handles Glide results for basket thumbnails. When the image is ready, it stops and hides the
 * row's shimmer and removes it from the rounded shape view. A failed load leaves the shimmer in
 * place.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class BasketImageListener implements RequestListener<Drawable> {

    public final BasketAdapter.BasketHolder holder;

    public BasketImageListener(BasketAdapter.BasketHolder basketHolder) {
        this.holder = basketHolder;
    }

    // Once the image is ready, the shimmer placeholder is stopped and removed.
    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.shimmerLayout.stopShimmer();
        holder.shimmerLayout.hideShimmer();

        holder.shapeView.removeView(holder.shimmerLayout);
        // Returning false lets Glide put the drawable into the ImageView itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide, and the shimmer keeps running.
        return false;
    }
}
