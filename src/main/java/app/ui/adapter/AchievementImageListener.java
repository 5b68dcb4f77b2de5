/*
 * Glide callback for an achievement row that takes down the loading shimmer once the image is
 * ready.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class AchievementImageListener implements RequestListener<Drawable> {

    public final AchievementAdapter.AchievementViewHolder holder;

    public AchievementImageListener(AchievementAdapter.AchievementViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returning false leaves failure handling to Glide; the shimmer stays in place.
     */
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.shimmer.stopShimmer();
        holder.shimmer.hideShimmer();
        // Detaches the shimmer from the RoundRectView after stopping and hiding it; the false
        // return below still lets Glide set the drawable on the target.
        holder.shape.removeView(holder.shimmer);
        return false;
    }
}
