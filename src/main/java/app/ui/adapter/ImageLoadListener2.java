/*
 * Glide listener for a media row's cover: once the image loads, it passes the drawable to
 * CoverImageUtil and removes the shimmer placeholder from the row.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import app.ui.CoverImageUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener2 implements RequestListener<Drawable> {

    public final MediaAdapter.MediaViewHolder holder;

    public ImageLoadListener2(MediaAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returning false lets Glide run its usual failure handling; the shimmer stays in place.
     */
    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        // The shimmer is stopped and hidden, then removed from shapeView; returning false at the
        // end also lets Glide put the drawable into its target.
        Drawable drawable = (Drawable) resource;
        CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, this.holder.coverImage);
        this.holder.shimmerLayout.stopShimmer();
        this.holder.shimmerLayout.hideShimmer();
        MediaAdapter.MediaViewHolder mediaViewHolder = this.holder;
        mediaViewHolder.shapeView.removeView(mediaViewHolder.shimmerLayout);
        return false;

    }

}
