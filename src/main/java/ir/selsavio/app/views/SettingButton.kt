/*
 * A settings row inflated from view_setting_button, with a label, an optional start icon and an
 * end icon. The styleable gives the label at index 2, the start icon at 1 and the end icon at 0.
 * Touches on flMain go to a TouchListener built with this view. onLayout stretches flMain to the
 * row's width, and getText and setText read and replace the label.
 */
package ir.selsavio.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.TouchListener
import ir.selsavio.app.R

class SettingButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var textView: TextView

    /**
     * When the text attribute is missing, the label holds empty text, so this returns an empty
     * string.
     */
    fun getText(): String {
        return textView.text.toString()
    }

    lateinit var flMain: FrameLayout

    private lateinit var startIcon: ImageView

    /**
     * flMain is stretched to this view's width. The params are reassigned only when the widths
     * differ, since each reassignment requests another layout.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val layoutParams = flMain.layoutParams as LinearLayout.LayoutParams
        // For example, with a row 1080 px wide and flMain at 1000 px, the params are reassigned.
        // On the next pass both are 1080, so nothing changes.
        layoutParams.width = width
        if (flMain.width != width) flMain.layoutParams = layoutParams
    }

    fun setText(text: String) {
        textView.text = text
    }

    init {
        val view = View.inflate(context, R.layout.view_setting_button, null)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs,
            R.styleable.SettingButton
        )
        flMain = view.findViewById<View>(R.id.flMain) as FrameLayout
        // Touches on flMain are handled by a TouchListener bound to this button.
        flMain.setOnTouchListener(TouchListener(this))
        textView = view.findViewById<View>(R.id.tvText) as TextView
        textView.text = obtainStyledAttributes.getString(2)
        startIcon = view.findViewById<View>(R.id.ivStartIcon) as ImageView
        // getResourceId returns NO_ICON when the attribute is absent. The icon is then GONE, so it
        // takes no space in the row.
        val resourceId = obtainStyledAttributes.getResourceId(1, NO_ICON)
        if (resourceId == NO_ICON) {
            startIcon.visibility = GONE
        } else {
            startIcon.setImageResource(resourceId)
        }
        (view.findViewById<View>(R.id.ivEndIcon) as ImageView).setImageResource(
            obtainStyledAttributes.getResourceId(0, 0)
        )
        obtainStyledAttributes.recycle()
        addView(view)
    }

    companion object {
        /**
         * 0 is never assigned as a resource id on Android, so it can mark an absent icon.
         */
        const val NO_ICON = 0
    }
}
