/*
 * Glide callback for a subscription row that removes its loading placeholders once the image is
 * ready.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {

    public final SubscriptionAdapter.SubscriptionViewHolder holder;

    public ImageLoadListener(SubscriptionAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returning false leaves failure handling to Glide, so the shimmer and its backdrop stay
     * visible.
     */
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.shimmer.stopShimmer();
        holder.shimmer.hideShimmer();
        holder.roundRect.removeView(holder.shimmer);
        // Beyond removing the shimmer, the backdrop is set to GONE so it takes no layout space;
        // returning false lets Glide set the drawable.
        holder.shimmerBack.setVisibility(View.GONE);
        return false;
    }
}
