/*
 * Finishes a MediaSmallAdapter row once Glide loads its thumbnail. The image is passed to the
 * row's cover, the shimmer is stopped and hidden, and the shimmer view is then taken out of the
 * shape container.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.CoverImageUtil;

public final class ListCoverLoadListener
implements RequestListener<Drawable> {
    public final MediaSmallAdapter.MediaSmallViewHolder holder;

    public ListCoverLoadListener(MediaSmallAdapter.MediaSmallViewHolder mediaSmallViewHolder) {
        this.holder = mediaSmallViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, this.holder.cover);
        this.holder.shimmer.stopShimmer();
        this.holder.shimmer.hideShimmer();
        MediaSmallAdapter.MediaSmallViewHolder viewHolder = this.holder;
        // Removal comes after stop and hide; once removed, the shimmer is no longer in the shape,
        // so a later load into a reused holder only stops a detached view.
        viewHolder.shape.removeView(viewHolder.shimmer);
        return false;
    }
}
