/*
 * A button built from view_sbutton with a background, a text, an icon chosen by layout direction,
 * and a loading spinner. Init reads the styleable in this order: background at 0 (default
 * gradient_back1), generic icon at 1, LTR icon at 2, RTL icon at 3, text at 4 and text size at 5
 * (default 14 dp). The LTR and RTL icons fall back to the generic icon. onLayout applies the icon
 * for the resolved direction. onMeasure adds equal side margins when the measured width exceeds
 * 400 dp. showLoading and hideLoading toggle the spinner, and isLoading reports it.
 */
package ir.selsavio.app.views

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class SButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var tvBtnText: TextView

    private lateinit var ivIcon: ImageView

    private var iconResId: Int = 0

    /**
     * Filled in init, falling back to iconResId when attribute 2 is missing. The RTL id below
     * works the same way with attribute 3.
     */
    private var iconLtrResId = 0

    private var iconRtlResId = 0

    private lateinit var progressBar: ProgressBar

    /**
     * For example, at density 2 a measured width of 1200 px is 600 dp, which exceeds 400. A
     * display 1200 px wide then gives margins of (1200 - 800) / 2 = 200 px on each side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isInEditMode) {
            return
        }
        // On screens wider than 400dp, center the button with equal side margins
        val i = 400
        // Dividing the measured pixel width by the pixel size of 1 dp gives the width in dp. The
        // margins, by contrast, are computed from the display width.
        if (measuredWidth / TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1F,
                appState.activity.resources.displayMetrics
            ) > i
        ) {
            try {
                val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                val displayMetrics = DisplayMetrics()
                appState.activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val margin =
                    ((displayMetrics.widthPixels - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        i.toFloat(),
                        appState.activity.resources.displayMetrics
                    )) / 2f).toInt()
                layoutParams.rightMargin = margin
                layoutParams.leftMargin = margin
                // Reassigning the params requests another layout pass.
                this.layoutParams = layoutParams
            } catch (e: Exception) {
                return
            }
        }
    }

    /**
     * The instance is looked up on every access.
     */
    private val appState: AppState
        get() = AppState.getInstance()

    fun hideLoading() {
        progressBar.visibility = View.INVISIBLE
    }

    val isLoading: Boolean
        get() = progressBar.visibility == View.VISIBLE

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Resolved directions other than LTR or RTL return early and leave the icon unchanged.
        var resId = 0
        val layoutDirection = layoutDirection
        resId = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            iconLtrResId
        } else if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            iconRtlResId
        } else {
            return
        }
        // This runs on every layout pass, so the icon follows direction changes.
        ivIcon.setImageResource(resId)
    }

    fun setText(spannableString: SpannableString) {
        tvBtnText.text = spannableString
    }

    fun setText(str: String) {
        tvBtnText.text = str
    }

    fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    init {
        val view = View.inflate(context, R.layout.view_sbutton, null)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs,
            R.styleable.SButton
        )
        tvBtnText = view.findViewById<View>(R.id.tvBtnText) as TextView
        // getString returns null when attribute 4 is absent.
        tvBtnText!!.text = obtainStyledAttributes.getString(4)
        if (!isInEditMode) {
            // Skipped in edit mode, because the default size needs appState's activity.
            tvBtnText!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                obtainStyledAttributes.getDimension(
                    5,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14.0f,
                        appState.activity.resources.displayMetrics
                    )
                )
            )
        }
        ivIcon = view.findViewById<View>(R.id.ivIcon) as ImageView
        iconRtlResId = obtainStyledAttributes.getResourceId(3, 0)
        this.iconResId = obtainStyledAttributes.getResourceId(1, 0)
        iconLtrResId = obtainStyledAttributes.getResourceId(2, 0)
        // For example, with only the generic icon set, both the LTR and the RTL ids become that
        // icon.
        if (iconLtrResId == 0) {
            iconLtrResId = iconResId
        }
        if (iconRtlResId == 0) {
            iconRtlResId = iconResId
        }
        if (isInEditMode) {
            // In edit mode the LTR icon is set at once.
            ivIcon.setImageResource(iconLtrResId)
        }
        view.findViewById<View>(R.id.vBack).setBackgroundResource(
            obtainStyledAttributes.getResourceId(
                0,
                R.drawable.gradient_back1
            )
        )
        progressBar = view.findViewById<View>(R.id.pbLoad) as ProgressBar
        // The spinner starts hidden, so isLoading is false until showLoading is called.
        progressBar.visibility = View.INVISIBLE
        obtainStyledAttributes.recycle()
        addView(view)
    }
}
