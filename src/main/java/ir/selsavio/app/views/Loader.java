/*
 * Spinner made of two full-size images stacked in one frame, with the inner one inset by 10dp of
 * padding. Each rotates a full turn every 2 seconds at constant speed, in opposite directions,
 * repeating forever. Both animators are built in the constructor and started from onLayout.
 */
package ir.selsavio.app.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DimensionUtils;

import ir.selsavio.app.R;

import ir.selsavio.app.tools.commonData.AppState;

public final class Loader extends FrameLayout {
    public ImageView ivLoader1;
    public final ImageView getIvLoader1() { return this.ivLoader1; }

    public final void setIvLoader1(ImageView imageView) { this.ivLoader1 = imageView; }

    public ImageView ivLoader2;
    public final ImageView getIvLoader2() { return this.ivLoader2; }

    public final void setIvLoader2(ImageView imageView) { this.ivLoader2 = imageView; }

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.ivLoader1 = new ImageView(getContext());
        this.ivLoader1.setLayoutParams(lp);
        this.ivLoader1.setImageResource(R.mipmap.loader1);

        this.addView(this.ivLoader1);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.ivLoader2 = new ImageView(getContext());
        this.ivLoader2.setLayoutParams(lp);
        this.ivLoader2.setImageResource(R.mipmap.loader2);

        // A 10dp inset converted to pixels with the app activity's metrics, so the second image
        // draws smaller, inside the first.
        int size = (int) DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 10);
        this.ivLoader2.setPadding(size, size, size, size);

        this.addView(this.ivLoader2);

        // A linear interpolator with RESTART repeat gives seamless constant-speed spinning, since
        // 360° looks the same as 0°.
        this.rotateAnimator1 = ObjectAnimator.ofFloat(this.ivLoader1, "rotation", 0f, 360f);
        this.rotateAnimator1.setDuration(2000);
        this.rotateAnimator1.setInterpolator(new LinearInterpolator());
        this.rotateAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        this.rotateAnimator1.setRepeatMode(ValueAnimator.RESTART);

        // Runs from 360° to 0°, so this image turns the opposite way to ivLoader1.
        this.rotateAnimator2 = ObjectAnimator.ofFloat(this.ivLoader2, "rotation", 360f, 0f);
        this.rotateAnimator2.setDuration(2000);
        this.rotateAnimator2.setInterpolator(new LinearInterpolator());
        this.rotateAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        this.rotateAnimator2.setRepeatMode(ValueAnimator.RESTART);
    }

    public ObjectAnimator rotateAnimator1;
    public ObjectAnimator rotateAnimator2;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Starting here rather than in the constructor ties the spin to the view being laid out.
        // This method runs on every layout pass.
        this.rotateAnimator1.start();
        this.rotateAnimator2.start();
    }
}
