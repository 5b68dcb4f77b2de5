package app.views.anim

import android.animation.ValueAnimator
import com.google.android.exoplayer2.ui.DefaultTimeBar

class ViewAlphaAnimListener private constructor(val target: Any, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {

    /**
     * A time bar always gets type 2, which the else branch handles.
     */
    constructor(timeBar: DefaultTimeBar) : this(timeBar, 2)

    /**
     * Dialogs must pass type 0 or 1; any other type reaches the DefaultTimeBar cast and throws.
     */
    constructor(messageDialog: MessageDialog, type: Int) : this(messageDialog as Any, type)

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (type) {
            0 -> {
                val messageDialog = target as MessageDialog
                val value = valueAnimator.animatedValue as Int
                messageDialog.view.alpha = value / 100f
            }
            1 -> {
                val messageDialog = target as MessageDialog
                val value = valueAnimator.animatedValue as Int
                messageDialog.view.alpha = value / 100f
            }
            else -> {
                val timeBar = target as DefaultTimeBar
                // This animator must yield Float, while dialog animators yield Int. The scrubber
                // scale itself is private to DefaultTimeBar: 0 hides the scrubber, any other shows it.
                if (valueAnimator.animatedValue as Float == 0f) timeBar.hideScrubber(0L) else timeBar.showScrubber()
            }
        }
    }
}
