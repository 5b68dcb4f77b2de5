/*
 * Ends the loading state of one BundleAdapter row when Glide delivers its thumbnail: the image
 * goes to the row's cover, and the shimmer is stopped and hidden.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.CoverImageUtil;

public final class BundleCoverLoadListener
implements RequestListener<Drawable> {
    public final BundleAdapter.BundleViewHolder holder;

    public BundleCoverLoadListener(BundleAdapter.BundleViewHolder bundleViewHolder) {
        this.holder = bundleViewHolder;
    }

    /**
     * Returning false leaves failure handling to Glide and its target; the row's shimmer is left
     * running.
     */
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, this.holder.coverView);
        this.holder.shimmerView.stopShimmer();
        this.holder.shimmerView.hideShimmer();
        return false;
    }
}
