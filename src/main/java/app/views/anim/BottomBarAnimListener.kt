/*
 * Cross-fades two bottom bar tabs on each animator tick, where an Int value of 100 is the end. The
 * tab at index moves its icon padding and its icon and label color from the start values to the
 * end values. The tab in bar.selectedTab moves back the other way, unless selectedTab is -1.
 */
package app.views.anim

import android.animation.ValueAnimator
import ir.selsavio.app.views.BottomBar

class BottomBarAnimListener(
    val bar: BottomBar,
    val startPadding: Int,
    val endPadding: Int,
    val startColor: Int,
    val endColor: Int,
    val index: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val endValue = 100
        val progress = valueAnimator.animatedValue as Int
        val paddingFc = endPadding
        val paddingTc = startPadding
        // Linear mix with integer division: startPadding 20, endPadding 10 and progress 40 give
        // (400 + 1200) / 100 = 16.
        val newPadding = (paddingFc * progress + paddingTc * (endValue - progress)) / endValue
        val colorNow = bar.blendColors(startColor, endColor, progress)
        bar.ivBar[index].setPadding(newPadding, newPadding, newPadding, newPadding)
        bar.ivBar[index].setColorFilter(colorNow)
        bar.tvBar[index].setTextColor(colorNow)
        // The tab in selectedTab runs the same animation in reverse
        if (bar.selectedTab != -1) {
            val newPadding = (startPadding * progress + paddingFc * (endValue - progress)) / endValue
            val colorNow = bar.blendColors(endColor, startColor, progress)
            bar.ivBar[bar.selectedTab].setPadding(newPadding, newPadding, newPadding, newPadding)
            bar.ivBar[bar.selectedTab].setColorFilter(colorNow)
            bar.tvBar[bar.selectedTab].setTextColor(colorNow)
        }
    }
}
