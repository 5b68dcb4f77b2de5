/*
 * Completes a LibraryWideAdapter row when Glide delivers its thumbnail. The drawable goes to the
 * cover view, the shimmer is stopped and hidden, and the shimmer view is removed from the rounded
 * shape.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.CoverImageUtil;

public final class WideCoverLoadListener
implements RequestListener<Drawable> {
    public final LibraryWideAdapter.LibraryWideViewHolder holder;

    public WideCoverLoadListener(LibraryWideAdapter.LibraryWideViewHolder libraryWideViewHolder) {
        this.holder = libraryWideViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, this.holder.coverView);
        this.holder.shimmerView.stopShimmer();
        this.holder.shimmerView.hideShimmer();
        LibraryWideAdapter.LibraryWideViewHolder viewHolder = this.holder;
        // Removing the shimmer after stopping it means a reused holder no longer has it inside its
        // shape; a later load for that holder stops a detached view.
        viewHolder.shapeView.removeView(viewHolder.shimmerView);
        return false;
    }
}
