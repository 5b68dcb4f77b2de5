/*
 * A list header row with a title, a "more" label and a bar, inflated from view_list_title. The
 * title comes from styleable index 1, and the label from index 0, falling back to the localized
 * showAll text. Setting num toggles the label and reapplies the title margins. On each layout pass
 * the bar is stretched to the row's width, and this is checked again through a CallbackTimer with
 * the argument 10.
 */
package ir.selsavio.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.language.TextKey
import app.player.CallbackTimer
import app.player.DeviceMetrics
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class ListTitle(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Each assignment immediately reapplies the label visibility and the title margins through
     * setListNum.
     */
    var num : Int = 0
        set(value) {
            field = value
            setListNum(value)
        }
    lateinit var tvTitle: TextView

    lateinit var tvMore: TextView

    lateinit var flBar: FrameLayout

    private val commonData = AppState.getInstance()
    /**
     * The getter builds a new DeviceMetrics on every read.
     */
    private val deviceMetrics get() = DeviceMetrics()

    init {
        val view = View.inflate(context, R.layout.view_list_title, null)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ListTitle)

        tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = attributes.getText(1)

        tvMore = view.findViewById<TextView>(R.id.tvMore)
        // getText returns null when the attribute is absent, which selects the localized showAll
        // text.
        tvMore.text = attributes.getText(0) ?: commonData.lang.get(TextKey.showAll)
        flBar = view.findViewById(R.id.flBar)


        attributes.recycle()
        addView(view)
    }


    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The params object is changed in place. It is handed back to flBar only when the widths
        // differ, because each reassignment requests another layout pass.
        val params = flBar.layoutParams as LinearLayout.LayoutParams
        params.width = width

        if(width != flBar.width){
            flBar.layoutParams = params
        }

        // Check again shortly after layout, in case the bar width has not caught up yet
        CallbackTimer ( {
            // The timer's closure reuses the same params object captured above.
            if(width != flBar.width){
                flBar.layoutParams = params
            }
        }, 10).start()
    }

    private fun setListNum(num: Int) {
        val layoutParams = tvTitle.layoutParams as FrameLayout.LayoutParams
        // For example, num 2 gives INVISIBLE, which still keeps the label's space, and num 3 or
        // more gives VISIBLE.
        tvMore.visibility = if (num >= 3) View.VISIBLE else View.INVISIBLE

            layoutParams.gravity = Gravity.START
            // The margins are the same for every num: 20 dp at the start and 110 dp at the end,
            // converted to pixels and truncated to Int.
            layoutParams.marginStart = deviceMetrics.dpToPixels(20).toInt()
            layoutParams.marginEnd = deviceMetrics.dpToPixels(110).toInt()


        tvTitle.layoutParams = layoutParams
    }


    fun setText(s :String ){
        tvTitle.text = s
    }
}
