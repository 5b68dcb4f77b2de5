/*
 * Handles Glide results for LibraryAdapter rows. When the image is ready, it passes the drawable
 * to CoverImageUtil.setCoverImage for the holder's cover view, then stops, hides and detaches the
 * shimmer placeholder. A failed load does nothing.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.CoverImageUtil;

public final class SearchImageListener implements RequestListener<Drawable> {

    public final LibraryAdapter.LibraryViewHolder holder;

    public SearchImageListener(LibraryAdapter.LibraryViewHolder libraryViewHolder) {
        this.holder = libraryViewHolder;
    }

    // Once the image is ready, it is set as cover and the shimmer placeholder is removed.
    @Override
    public boolean onResourceReady(Drawable drawable, Object media, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The same drawable fills both drawable arguments, and the other arguments are fixed
        // values.
        CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, holder.cover);

        holder.shimmer.stopShimmer();
        holder.shimmer.hideShimmer();
        holder.shape.removeView(holder.shimmer);

        // Returning false also lets Glide deliver the drawable to its own target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On failure the shimmer stays, and false leaves error handling to Glide.
        return false;
    }
}
