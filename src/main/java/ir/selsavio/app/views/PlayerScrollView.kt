/*
 * A ScrollView that shares its touches with the player panel held by AppState's activity. A touch
 * goes to playerState's press, drag and release handlers, and is consumed, in two cases. One is
 * when the view is at the top and the finger has moved down from startY. The other is when the
 * panel's top margin is not -60 dp. Otherwise the touch records its start point and scrolls
 * normally, and startY is cleared once scrolling returns to the top.
 */
package ir.selsavio.app.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ScrollView
import app.util.DimensionUtils
import ir.selsavio.app.tools.commonData.AppState

class PlayerScrollView(context: Context, attr: AttributeSet) : ScrollView(context, attr) {

    /**
     * Y of the last touch taken as a normal scroll. It is null until one occurs, and is reset
     * whenever scrollY reaches 0.
     */
    @JvmField var startY : Float? = null

    /**
     * Only DOWN, MOVE and UP reach playerState. Other actions are dropped here, yet the caller
     * still returns true for them.
     */
    private fun dispatchTouchToActivity(ev: MotionEvent) {
        val mainActivity = commonData.activity
        if (ev.action == MotionEvent.ACTION_DOWN) {
            mainActivity.playerState!!.onPress(ev)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            mainActivity.playerState!!.onDrag(ev)
        } else if (ev.action == MotionEvent.ACTION_UP) {
            mainActivity.playerState!!.onRelease(ev)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The local copy lets the null check smart-cast a mutable property.
        val startY = startY
        // Scrolled to the top and dragging down: the player panel takes the gesture
        if (scrollY == 0 && startY != null && ev.y - startY > 0) {

            dispatchTouchToActivity(ev)
            return true
        } else {
            val commonData = AppState.getInstance()
            // While the panel is not at its -60dp top margin, it takes the touch
            if (commonData.activity.playerState!!.dragLayout!!.layoutParams.let {
                    val layoutParams = it as FrameLayout.LayoutParams
                    layoutParams.topMargin
                } + DimensionUtils.applyDimension(
                    commonData.activity,
                    TypedValue.COMPLEX_UNIT_DIP,
                    60
                ).toInt() != 0
            ) {
                dispatchTouchToActivity(ev)
                return true
            } else {
                // The start point is recorded before scrolling, so the next move can be compared
                // against it.
                this@PlayerScrollView.startY = ev.y
                commonData.activity.playerState!!.touchStartX = ev.x
                commonData.activity.playerState!!.touchStartY = ev.y


                return super.onTouchEvent(ev)
            }
        }

    }


    public override fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        if (scrollY == 0) {
            startY = null
        }
    }

    /**
     * This is set when the view is constructed. It is read only by touch handling, which runs
     * later.
     */
    private val commonData = AppState.getInstance()


}
