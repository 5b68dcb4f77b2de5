/*
 * Grows the layout's padding in proportion to cellSize and fades in its optional hover image as
 * the Int animator value rises. Both type branches do the same work.
 */
package app.views.anim

import android.animation.ValueAnimator
import ir.selsavio.app.views.EffectLayout

class EffectLayoutAnimListener(val layout: EffectLayout, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (type) {
            0 -> {
                val endValue = 100
                val progress = valueAnimator.animatedValue as Int
                // A cellSize of 40 at progress 25 gives 10 px of padding on every side.
                val newPadding = progress * layout.cellSize / endValue
                layout.setPadding(newPadding, newPadding, newPadding, newPadding)
                // Half the progress ratio, so progress 100 leaves hoverImage at alpha 0.5; a null
                // hoverImage is skipped.
                val alpha = (valueAnimator.animatedValue as Int) / 200f
                layout.hoverImage?.alpha = alpha
            }
            else -> {
                val endValue = 100
                val progress = valueAnimator.animatedValue as Int
                val newPadding = progress * layout.cellSize/ endValue
                layout.setPadding(newPadding, newPadding, newPadding, newPadding)
                val alpha = (valueAnimator.animatedValue as Int) / 200f
                layout.hoverImage?.alpha = alpha
            }
        }
    }
}
