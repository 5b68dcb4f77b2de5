package app.player

import android.animation.ValueAnimator
import android.widget.FrameLayout

// Both modes drive the bottom margin of the popup content the same way.
class BottomMarginListener(val params: FrameLayout.LayoutParams, val owner: PopupController, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        params.bottomMargin = value
        // Changing the shared params does not move the view until a new layout pass is requested,
        // so each frame asks for one.
        owner.content!!.requestLayout()
    }
}
