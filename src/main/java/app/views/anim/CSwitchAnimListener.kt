/*
 * Slides the switch knob and tints the knob and track on each animator tick, reading an Int
 * progress where 100 is the end. The new margin is written back through
 * switch.ivCircle.layoutParams.
 */
package app.views.anim

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.FrameLayout
import ir.selsavio.app.views.CSwitch

class CSwitchAnimListener(
    val layoutParams: FrameLayout.LayoutParams,
    val switch: CSwitch,
    val type: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val endValue = 100
        val progress = valueAnimator.animatedValue as Int
        // The margin runs from 3.5 dp at progress 0 to 3.5 + 17.5 = 21 dp at progress 100.
        layoutParams.leftMargin = switch.deviceMetrics.dpToPixels(3.5f + .175f * progress).toInt()
        switch.ivCircle.layoutParams = layoutParams
        val startColor: Int = switch.activeColor
        val endColor: Int = switch.inactiveColor
        // Per-channel mix: progress 100 gives activeColor and 0 gives inactiveColor, and a channel
        // of 255 against 0 at progress 50 gives 127.
        val colorNow: Int = Color.argb(
            (Color.alpha(startColor) * progress + Color.alpha(endColor) * (endValue - progress)) / 100,
            (Color.red(startColor) * progress + Color.red(endColor) * (endValue - progress)) / 100,
            (Color.green(startColor) * progress + Color.green(endColor) * (endValue - progress)) / 100,
            (Color.blue(startColor) * progress + Color.blue(endColor) * (endValue - progress)) / 100
        )
        switch.ivCircle.setColorFilter(colorNow)
        switch.ivBack.setColorFilter(colorNow)
    }
}
