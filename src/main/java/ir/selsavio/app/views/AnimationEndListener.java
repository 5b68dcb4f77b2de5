package ir.selsavio.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import intrinsics.Intrinsics;

/**
 * On end it only passes the animator to Intrinsics.e.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.e(animator, "animation");
    }
}
