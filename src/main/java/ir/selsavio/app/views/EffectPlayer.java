/*
 * Draws two semi-transparent images that rotate in opposite directions and runs a repeating
 * progress animator tied to the player state. The constructor adds both images as full-size
 * children, builds the three animators and reads PlayerService.player, which must already be set
 * or checkNotNull throws. onLayout starts the animators, onDetachedFromWindow cancels them, and
 * onAttachedToWindow requests a layout so they start again. Each progress update goes to an
 * EffectPlayerAnimListener holding this view, the player state and 0.3.
 */
package ir.selsavio.app.views;

import android.util.TypedValue;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;

import app.player.PlaybackState;

import app.views.anim.EffectPlayerAnimListener;

import kotlin.jvm.internal.Intrinsics;

import ir.selsavio.app.tools.commonData.AppState;

import app.util.DimensionUtils;

public final class EffectPlayer extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;

    public ObjectAnimator rotation1Animator;
    public ObjectAnimator rotation2Animator;
    public ValueAnimator progressAnimator;
    public float speed;
    public int padding;
    public ImageView ivEff1;
    public ImageView ivEff2;

    public EffectPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // -1 by -1 is MATCH_PARENT in both directions, so each image fills this layout.
        LayoutParams layoutParams = new LayoutParams(-1, -1);

        this.ivEff1 = new ImageView(getContext());
        ImageView localImageView1 = this.ivEff1;
        Intrinsics.checkNotNull(localImageView1);
        localImageView1.setLayoutParams(layoutParams);
        localImageView1 = this.ivEff1;
        Intrinsics.checkNotNull(localImageView1);
        localImageView1.setAlpha(0.3F);
        localImageView1 = this.ivEff1;
        Intrinsics.checkNotNull(localImageView1);
        localImageView1.setImageResource(R.mipmap.player_eff1);
        addView(this.ivEff1);


        // A new LayoutParams object is made so the two children do not share one instance.
        layoutParams = new LayoutParams(-1, -1);
        this.ivEff2 = new ImageView(getContext());
        ImageView localImageView2 = this.ivEff2;
        Intrinsics.checkNotNull(localImageView2);
        localImageView2.setLayoutParams(layoutParams);
        localImageView2 = this.ivEff2;
        Intrinsics.checkNotNull(localImageView2);
        localImageView2.setAlpha(0.3F);
        localImageView2 = this.ivEff2;
        Intrinsics.checkNotNull(localImageView2);
        localImageView2.setImageResource(R.mipmap.player_eff2);
        // 10 dip converted to pixels with the shared AppState activity; the inset makes the second
        // image draw smaller than the first inside the same bounds.
        int pad = (int) DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 10);
        localImageView2 = this.ivEff2;
        Intrinsics.checkNotNull(localImageView2);
        localImageView2.setPadding(pad, pad, pad, pad);
        addView(this.ivEff2);


        // Animates the ImageView's rotation property from 0 to 360 degrees, one clockwise turn per
        // 8000 ms.
        this.rotation1Animator = ObjectAnimator.ofFloat(this.ivEff1, "rotation", new float[]{0.0F, 360.0F});
        ObjectAnimator localObjectAnimator = this.rotation1Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setDuration(8000L);
        localObjectAnimator = this.rotation1Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setInterpolator(new LinearInterpolator());
        localObjectAnimator = this.rotation1Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        // -1 is ValueAnimator.INFINITE, and RESTART jumps back to 0 each cycle, which looks
        // seamless because 360 and 0 degrees coincide.
        localObjectAnimator.setRepeatCount(-1);
        localObjectAnimator = this.rotation1Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setRepeatMode(ValueAnimator.RESTART);

        // Runs from 360 down to 0 at the same period, so the second image turns counter-clockwise
        // against the first.
        this.rotation2Animator = ObjectAnimator.ofFloat(this.ivEff2, "rotation", new float[]{360.0F, 0.0F});
        localObjectAnimator = this.rotation2Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setDuration(8000L);
        localObjectAnimator = this.rotation2Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setInterpolator(new LinearInterpolator());
        localObjectAnimator = this.rotation2Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setRepeatCount(-1);
        localObjectAnimator = this.rotation2Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.setRepeatMode(ValueAnimator.RESTART);

        PlaybackState localPlaybackController = PlayerService.player;
        Intrinsics.checkNotNull(localPlaybackController);


        // 0 to 10000 over 10000 ms with a linear interpolator moves the value by about one per
        // millisecond, repeating without end.
        ValueAnimator localValueAnimator = ValueAnimator.ofInt(0, 10000);
        this.progressAnimator = localValueAnimator;
        localValueAnimator = this.progressAnimator;
        Intrinsics.checkNotNull(localValueAnimator);
        localValueAnimator.setInterpolator(new LinearInterpolator());
        localValueAnimator = this.progressAnimator;
        Intrinsics.checkNotNull(localValueAnimator);
        localValueAnimator.addUpdateListener(new EffectPlayerAnimListener(this, localPlaybackController, 0.3F));
        localValueAnimator = this.progressAnimator;
        Intrinsics.checkNotNull(localValueAnimator);
        localValueAnimator.setDuration(10000L);
        localValueAnimator = this.progressAnimator;
        Intrinsics.checkNotNull(localValueAnimator);
        localValueAnimator.setRepeatCount(-1);
        localValueAnimator = this.progressAnimator;
        Intrinsics.checkNotNull(localValueAnimator);
        localValueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    public final ImageView getIvEff1() {
        return this.ivEff1;
    }

    public final ImageView getIvEff2() {
        return this.ivEff2;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The animators are started here rather than in the constructor, so they run only once the
        // view has been laid out.
        ObjectAnimator localObjectAnimator = this.rotation1Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.start();

        localObjectAnimator = this.rotation2Animator;
        Intrinsics.checkNotNull(localObjectAnimator);
        localObjectAnimator.start();

        ValueAnimator localValueAnimator = this.progressAnimator;
        Intrinsics.checkNotNull(localValueAnimator);
        localValueAnimator.start();
    }

    /** A view attached again gets a layout pass, which starts the animators that detaching cancelled. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the infinite animators, which would otherwise keep running
        // and calling the update listener while the view is off screen.
        this.rotation1Animator.cancel();
        this.rotation2Animator.cancel();
        this.progressAnimator.cancel();
    }

    public final void setIvEff1(ImageView imageView) {
        // Only the field changes: the rotation animator keeps its original target and the new view
        // is not added as a child.
        this.ivEff1 = imageView;
    }

    public final void setIvEff2(ImageView imageView) {
        this.ivEff2 = imageView;
    }
}
