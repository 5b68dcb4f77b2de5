/*
 * A toggle view that inflates its own layout and reads its starting state from attribute index 0
 * of the CSwitch styleable. Each assignment to checked stores the value, then starts a 300 ms
 * ValueAnimator on the knob's FrameLayout params. Checking counts 0 to 100 with flag 0, and
 * unchecking counts 100 to 0 with flag 1. The updates go to a CSwitchAnimListener that also
 * receives this view. The colors and DeviceMetrics are built once per instance.
 */
package ir.selsavio.app.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.player.DeviceMetrics
import androidx.core.content.ContextCompat
import app.views.anim.CSwitchAnimListener
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

/**
 * Inflates view_cswitch and sets the initial state from the CSwitch styleable; the knob position
 * is animated through ivCircle's layout params.
 */
class CSwitch(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var ivCircle: ImageView

    lateinit var ivBack: ImageView

    /**
     * Every assignment starts a new animation, even when the value does not change, including the
     * assignment made in init.
     */
    var checked : Boolean = false
        set(value) {
            field = value

            if (value) {
                val layoutParams : FrameLayout.LayoutParams = ivCircle.layoutParams as FrameLayout.LayoutParams
                val anim = ValueAnimator.ofInt(0, 100)
                // The last argument tells the listener the direction: 0 here for the 0 to 100 run,
                // and 1 in the else branch for the 100 to 0 run.
                anim.addUpdateListener(CSwitchAnimListener(layoutParams,this,0))
                anim.duration = 300
                anim.start()
            } else {
                val layoutParams : FrameLayout.LayoutParams = ivCircle.layoutParams as FrameLayout.LayoutParams
                val anim = ValueAnimator.ofInt(100, 0)
                anim.addUpdateListener(CSwitchAnimListener(layoutParams,this,1))
                anim.duration = 300
                anim.start()
            }
        }

    /**
     * The colors are resolved through AppState's activity, not the constructor context, so
     * AppState must already hold an activity when this view is built.
     */
    val activeColor = ContextCompat.getColor(AppState.getInstance().activity,R.color.colorAccent)
    val inactiveColor = ContextCompat.getColor(AppState.getInstance().activity,R.color.inactive)
    val deviceMetrics = DeviceMetrics()

    init {
        val view = View.inflate(context, R.layout.view_cswitch, null)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CSwitch)
        ivCircle = view.findViewById<ImageView>(R.id.ivCircle)
        ivBack = view.findViewById<ImageView>(R.id.ivBack)

        // ivCircle must be assigned before this line, because the setter reads
        // ivCircle.layoutParams.
        checked = attributes.getBoolean(0,false)

        // The typed array is recycled only after the checked state has been read from it.
        attributes.recycle()
        addView(view)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
