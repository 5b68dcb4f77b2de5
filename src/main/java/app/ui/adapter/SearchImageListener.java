package app.ui.adapter;

import android.graphics.drawable.Drawable;

import app.ui.CoverImageUtil;

/**
 * Image listener for a library row that also sets the row's cover.
 */
public final class SearchImageListener implements k2.e_2 {

    public final LibraryAdapter.LibraryViewHolder holder;

    public SearchImageListener(LibraryAdapter.LibraryViewHolder libraryViewHolder) {
        this.holder = libraryViewHolder;
    }

    // Once the image is ready, it is set as cover and the shimmer placeholder is removed.
    @Override
    public boolean b(Object resource, Object media, l2.h_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // The cover is set before the shimmer is taken out of the shape.
        CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, holder.cover);

        holder.shimmer.d();
        holder.shimmer.a();
        holder.shape.removeView(holder.shimmer);

        return false;
    }

    @Override
    public boolean f(u1.q_2 exception, Object model, l2.h_2 target, boolean isFirstResource) {
        return false;
    }
}
