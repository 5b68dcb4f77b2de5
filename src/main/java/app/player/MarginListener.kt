/*
 * Applies each frame of an integer ValueAnimator to a FrameLayout's margins, then asks the view
 * being moved to lay out again. The constructor used decides what target holds, and mode decides
 * both which margin is written and how target is cast, so the two must agree.
 */
package app.player

import android.animation.ValueAnimator
import android.widget.FrameLayout
import app.ui.EbookReaderFragment

/**
 * The animator must be built with ofInt, since every branch casts animatedValue to Int.
 */
class MarginListener : ValueAnimator.AnimatorUpdateListener {
    val mode: Int
    val params: FrameLayout.LayoutParams
    val target: Any

    constructor(params: FrameLayout.LayoutParams, target: PlayerDragPanel, mode: Int) {
        this.mode = mode
        this.params = params
        this.target = target
    }

    constructor(params: FrameLayout.LayoutParams, target: EbookReaderFragment) {
        mode = 2
        this.params = params
        this.target = target
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val panel = target as PlayerDragPanel
                val margin = animator.animatedValue as Int
                params.leftMargin = margin
                // The right margin mirrors the left, so 40 gives left 40 and right -40, and the
                // view moves sideways without changing width.
                params.rightMargin = -margin
                panel.dragLayout!!.requestLayout()
            }
            1 -> {
                val panel = target as PlayerDragPanel
                params.topMargin = animator.animatedValue as Int
                panel.dragLayout!!.requestLayout()
                panel.updateAlpha(params.topMargin)
                panel.updateBottomMargin(params.topMargin)
            }
            else -> {
                val fragment = target as EbookReaderFragment
                params.topMargin = animator.animatedValue as Int
                fragment.settingsLayout!!.requestLayout()
            }
        }
    }
}
