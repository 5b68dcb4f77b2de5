/*
 * Slides three reader panels by rewriting their margins on each ValueAnimator frame. Each frame's
 * integer value is scaled to dp, converted to pixels by the fragment's dimens, negated and stored
 * in the shared layout params. Those params are then reassigned to the top bar, the bottom layout
 * and the vertical pages layout, which applies the new margins.
 */
package app.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout

class MarginAnimationListener(
	private val topParams: FrameLayout.LayoutParams,
    private val screen: EbookReaderFragment,
    private val bottomParams: FrameLayout.LayoutParams,
    private val rightParams: FrameLayout.LayoutParams,
	private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
	
	override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
		when (mode) {
			0 -> {
				// This cast needs an integer animator such as ValueAnimator.ofInt; any other value
				// type fails here with ClassCastException.
				val animatedValue = valueAnimator.animatedValue as Int
                val top = screen.dimens.dpToPixels(0.71f * animatedValue.toFloat())
				topParams.topMargin = -top.toInt()
                screen.topBar!!.layoutParams = topParams

                val bottom = screen.dimens.dpToPixels(0.6f * animatedValue.toFloat())
				bottomParams.bottomMargin = -bottom.toInt()
                screen.bottomLayout!!.layoutParams = bottomParams

                // For a value of 100 the argument is 32 dp and the margin is negative; at 20 the
                // argument is 0, and below 20 the margin turns positive.
                val right = screen.dimens.dpToPixels(animatedValue.toFloat() * 0.4f - 8.0f)
				rightParams.rightMargin = -right.toInt()
                screen.pagesVerticalLayout!!.layoutParams = rightParams
			}
			else -> {
				val animatedValue = valueAnimator.animatedValue as Int
                val top = screen.dimens.dpToPixels(0.71f * animatedValue.toFloat())
                topParams.topMargin = -top.toInt()
                screen.topBar!!.layoutParams = topParams

                val bottom = screen.dimens.dpToPixels(0.6f * animatedValue.toFloat())
                bottomParams.bottomMargin = -bottom.toInt()
                screen.bottomLayout!!.layoutParams = bottomParams

                val right = screen.dimens.dpToPixels(animatedValue.toFloat() * 0.4f - 8.0f)
                rightParams.rightMargin = -right.toInt()
                screen.pagesVerticalLayout!!.layoutParams = rightParams
			}
		}
	}
}
