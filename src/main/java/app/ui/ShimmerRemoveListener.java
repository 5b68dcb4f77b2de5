/*
 * Glide request listener that removes a shimmer placeholder once its image loads. On success it
 * stops and hides the shimmer, then removes it from its RoundRectView parent. On failure it does
 * nothing, so the shimmer stays in place. Both callbacks return false, so Glide still delivers the
 * result to its target as usual.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ShimmerRemoveListener implements RequestListener<Drawable> {
    public final ShimmerFrameLayout shimmer;
    public final RoundRectView roundView;

    @Override
    public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.shimmer.stopShimmer();
        this.shimmer.hideShimmer();
        this.roundView.removeView(this.shimmer);
        return false;
    }

    public ShimmerRemoveListener(ShimmerFrameLayout shimmerFrameLayout, RoundRectView roundRectView) {
        this.shimmer = shimmerFrameLayout;
        this.roundView = roundRectView;
    }
}
