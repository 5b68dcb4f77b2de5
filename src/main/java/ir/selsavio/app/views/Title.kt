/*
 * Provides a title bar that shows text from the Title styleable attribute and switches between a
 * progress bar and a separator image. showLoading and hideLoading always flip the two views
 * together, so after either call one is visible and the other invisible. isLoading reads that
 * state back from the progress bar.
 */
package ir.selsavio.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class Title(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    lateinit var tvTitle: TextView
    lateinit var pbLoad: ProgressBar
    lateinit var ivSeparator: ImageView

    /**
     * Bar whose width is kept equal to this view's width in `onLayout()`.
     */
    lateinit var flBar: FrameLayout

    fun isLoading(): Boolean {
        return (pbLoad.visibility == VISIBLE)
    }

    fun showLoading() {
        pbLoad.visibility = VISIBLE
        ivSeparator.visibility = INVISIBLE
    }

    fun hideLoading() {
        pbLoad.visibility = INVISIBLE
        ivSeparator.visibility = VISIBLE
    }

    fun setText(text: String) {
        tvTitle.text = text
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val params = flBar.layoutParams as LinearLayout.LayoutParams

        params.width = this.width
        // The params are reassigned only when the widths differ, because setting layoutParams
        // requests a new layout and doing it on every pass would trigger layout again each time.
        if (this.width != flBar.width) flBar.layoutParams = params
    }

    init {
        AppState.getInstance()

        // Inflate view xml to this class
        val view = View.inflate(this.context, R.layout.view_title, null)

        // Load attributes
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.Title)

        // Obtain view elements
        this.tvTitle = view.findViewById(R.id.tvTitle)
        tvTitle.text = typedArray.getText(0) // Text

        this.pbLoad = view.findViewById(R.id.pbLoad)
        // The progress bar starts invisible and the separator visible, so isLoading() returns
        // false until showLoading() is called.
        pbLoad.visibility = INVISIBLE

        this.ivSeparator = view.findViewById(R.id.ivSeparator)
        ivSeparator.visibility = VISIBLE

        this.flBar = view.findViewById(R.id.flBar)

        typedArray.recycle()

        addView(view)
    }
}
