/*
 * Shows and hides a popup in the activity's popup container by animating the bottom margin of its
 * content frame. attachView must run first, because it inflates the layout, replaces the
 * container's children, stores the popup as listener and finds content, which setShown
 * dereferences. setShown animates between a negative margin that hides the content and 0, then
 * hands off to end listeners. When animate is false, it jumps straight to the end state and sets
 * animate back to true for the next call.
 */
package app.player

import android.util.TypedValue
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.popup.BasePopup
import app.ui.ClickDispatcher
import app.ui.PlaceholderClickListener
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class PopupController {
    val appData = AppState.getInstance()
    @JvmField
    var container : FrameLayout = appData.activity.popupContainer
    @JvmField
    var content : FrameLayout? = null
    @JvmField
    var listener: BasePopup? = null
    @JvmField
    var animate = true
    @JvmField
    var showing = false
    @JvmField
    var offset = 0

    // Slides the popup content in or out; when animation is disabled only the container is toggled.
    fun setShown(shown: Boolean) {
        showing = shown
        if (shown) {
            if (animate) {
                container.visibility = View.VISIBLE
                val layoutParams = content!!.layoutParams as FrameLayout.LayoutParams
                // The content's tag must hold a whole number of dp. For example, tag 200 with
                // offset 50 slides 150 dp, which is converted to pixels and negated to give the
                // starting margin.
                val intValue = content!!.tag.toString().toInt() - offset
                val valueAnimatorCreate = ValueAnimator.ofInt(DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, intValue.toFloat()).toInt() * -1, 0)
                // Showing decelerates more strongly (3.0) than hiding (1.5), and both animations
                // last 300 ms.
                valueAnimatorCreate.interpolator = DecelerateInterpolator(3.0f)
                valueAnimatorCreate.addUpdateListener(BottomMarginListener(layoutParams, this, 1))
                valueAnimatorCreate.addListener(ShowViewOnEndListener(this))
                valueAnimatorCreate.duration = 300L
                valueAnimatorCreate.start()
            } else {
                // Setting animate to false skips the animation for one call only, because it is
                // reset here.
                animate = true
                container.visibility = View.VISIBLE
                val layoutParams2 = content!!.layoutParams as FrameLayout.LayoutParams
                layoutParams2.bottomMargin = 0
                content!!.requestLayout()
                listener?.setLoading(true)
            }
        } else if (animate) {
            val layoutParams3 = content!!.layoutParams as FrameLayout.LayoutParams
            val intValue2 = content!!.tag.toString().toInt() - offset
            val valueAnimatorCreate2 = ValueAnimator.ofInt(0, DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, intValue2.toFloat()).toInt() * -1)
            valueAnimatorCreate2.interpolator = DecelerateInterpolator(1.5f)
            valueAnimatorCreate2.addUpdateListener(BottomMarginListener(layoutParams3, this, 0))
            valueAnimatorCreate2.addListener(HideViewOnEndListener(this))
            valueAnimatorCreate2.duration = 300L
            valueAnimatorCreate2.start()
        } else {
            animate = true
            container.visibility = View.GONE
            listener?.setLoading(false)
        }
    }

    fun attachView(layoutId: Int, popup: BasePopup): View {
        val viewInflate = LayoutInflater.from(appData.activity).inflate(layoutId, null)
        listener = popup
        container.removeAllViews()
        container.addView(viewInflate)
        container.setOnClickListener(ClickDispatcher(this))
        content = viewInflate.findViewById(R.id.flMain)
        // The content gets its own click listener, so taps inside it go to that listener and not
        // to the container's ClickDispatcher.
        content!!.setOnClickListener(PlaceholderClickListener.ALT_INSTANCE)
        return viewInflate
    }
}
