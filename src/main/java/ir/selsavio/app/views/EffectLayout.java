/*
 * A FrameLayout that installs a TouchListener on itself, derives a square cell size from its
 * measured size, and runs a short hover animation. startHoverAnimation drives an int from 100 down
 * to 0 over animationDuration milliseconds and feeds each value to an EffectLayoutAnimListener
 * built with this layout; hoverImage, when set, starts fully transparent.
 */
package ir.selsavio.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.TouchListener;

import kotlin.jvm.functions.Function0;

import app.views.anim.EffectLayoutAnimListener;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class EffectLayout extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the most recent hover animator; null until the first startHoverAnimation call.
     */
    public ValueAnimator animator;
    public int cellSize;
    public Function0<Unit> listener;
    public ImageView hoverImage;
    public final long animationDuration;

    public EffectLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.animationDuration = 200;
        setOnTouchListener(new TouchListener(this));
    }

    public final void startHoverAnimation() {
        // Cancelling the previous animator first keeps two hover animations from sending updates
        // at once when this is called again quickly.
        if (this.animator != null) {
            ValueAnimator valueAnimator = this.animator;
            Intrinsics.checkNotNull(valueAnimator);
            valueAnimator.cancel();
        }
        this.animator = ValueAnimator.ofInt(100, 0);
        ValueAnimator valueAnimator2 = this.animator;
        Intrinsics.checkNotNull(valueAnimator2);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        ValueAnimator valueAnimator3 = this.animator;
        Intrinsics.checkNotNull(valueAnimator3);
        valueAnimator3.addUpdateListener(new EffectLayoutAnimListener(this, 1));
        ValueAnimator valueAnimator4 = this.animator;
        Intrinsics.checkNotNull(valueAnimator4);
        // The end listener only null-checks the animator, so nothing is reset when the animation
        // finishes.
        valueAnimator4.addListener(new AnimationEndListener());

        ValueAnimator valueAnimator5 = this.animator;
        Intrinsics.checkNotNull(valueAnimator5);
        valueAnimator5.setDuration(this.animationDuration);
        ValueAnimator valueAnimator6 = this.animator;
        Intrinsics.checkNotNull(valueAnimator6);
        valueAnimator6.start();
    }

    public final ImageView getHoverImage() {
        return this.hoverImage;
    }


    public final Function0<Unit> getListener() {
        return this.listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isInEditMode()) {
            // cellSize is a tenth of the smaller measured side: 1080 by 600 gives 108 and 60, so
            // 60. In the layout editor this is skipped and cellSize keeps its last value, 0 at
            // first.
            int measuredWidth = getMeasuredWidth() / 10;
            this.cellSize = measuredWidth;
            if (getMeasuredHeight() / 10 < measuredWidth) {
                this.cellSize = getMeasuredHeight() / 10;
            }
        }
    }

    public final void setHoverImage(ImageView imageView) {
        this.hoverImage = imageView;
        if (imageView != null) {
            // The image is hidden by alpha, not visibility, so it still takes layout space.
            imageView.setAlpha(0.0f);
        }
    }

    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }
}
