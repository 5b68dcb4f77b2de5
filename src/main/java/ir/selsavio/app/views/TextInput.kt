/*
 * Provides an input row made of an EditText with an icon, an underline image and two show/hide
 * icons, inflated from a layout and configured from the TextInput styleable attributes. The init
 * block reads the hint, input type and icon, and turns on password masking for type 2. It also
 * wires the show and hide icons to ConfirmClickListener2 with indexes 0 and 1. applyTint and
 * clearTint switch the underline and icons between a flat gray and the gradient background with no
 * filters. onMeasure adds equal side margins once the measured width exceeds 400dp.
 */
package ir.selsavio.app.views

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import anim.ConfirmClickListener2
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import app.tasks.ActivityMetrics

class TextInput(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        const val INPUT_TYPE_TEXT = 0
    }

    lateinit var ivLine: ImageView
    lateinit var etText: EditText
    /**
     * Holds the raw value from styleable index 2; only 2 enables the password handling and makes
     * the hide icon visible.
     */
    var inputType = 0
    lateinit var ivIcon: ImageView
    var shown = false
    lateinit var ivShow: ImageView
    lateinit var ivHide: ImageView

    fun get(): EditText = etText

    fun applyTint() {
        // Gray 130,130,130 fills the underline background and tints all three icons; clearTint
        // reverses each of these four changes.
        val tintColor = Color.rgb(130, 130, 130)

        ivLine.setBackgroundColor(tintColor)
        ivIcon.setColorFilter(tintColor)
        ivShow.setColorFilter(tintColor)
        ivHide.setColorFilter(tintColor)
    }

    fun clearTint() {
        ivLine.setBackgroundResource(R.drawable.gradient_back1)
        ivIcon.setColorFilter(null)
        ivShow.setColorFilter(null)
        ivHide.setColorFilter(null)
    }

    /**
     * Custom measurement logic that centers the view horizontally when it is wider than 400dp.
     *
     * @param widthMeasureSpec the width measure specification
     * @param heightMeasureSpec the height measure specification
     */
    override fun onMeasure(
        widthMeasureSpec: Int, heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // In the layout editor the method stops after the default pass, so AppState's activity is
        // never touched there.
        if (isInEditMode) return
        val appState = AppState.getInstance()
        // Converts measured pixels to dp by dividing by the pixel size of 1dp. At density 2.625, a
        // width of 1200px gives about 457dp, which passes the 400 check.
        val width = measuredWidth / TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, appState.activity.resources.displayMetrics
        )
        if (width > 400) {
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            // Center view horizontally if device has large screen
            val displayMetrics = DisplayMetrics()
            ActivityMetrics.fillDisplayMetrics(appState.activity, displayMetrics)
            // Each margin is half of the screen width minus 400dp in pixels. With a 1440px screen,
            // where 400dp is 1050px, each side gets 195px. Nothing in this class resets these
            // margins later.
            val margin = ((displayMetrics.widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 400f, appState.activity.resources.displayMetrics
            )) / 2).toInt()
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin
            this.layoutParams = layoutParams
        }
    }

    init {
        // Inflate view xml to this class
        val view = View.inflate(this.context, R.layout.view_text_input, null)

        // Load attributes
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.TextInput)

        // Obtain view elements
        val rnBack = view.findViewById<RoundRectView>(R.id.rnBack)
        this.ivLine = view.findViewById(R.id.ivLine)
        this.etText = view.findViewById(R.id.etText)

        // Apply attributes
        etText.hint = typedArray.getString(0)// hint

        inputType = typedArray.getInt(
            2,
            INPUT_TYPE_TEXT
        )// type 0-text, 1-phone, 2-password
        // Values outside 0..2 leave the EditText with the input type it was inflated with.
        when (inputType) {
            0 -> etText.inputType = InputType.TYPE_CLASS_TEXT
            1 -> etText.inputType = InputType.TYPE_CLASS_PHONE
            2 -> {
                etText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                etText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        this.ivIcon = view.findViewById(R.id.ivIcon)
        // Index 1 supplies the icon; 0 is used when the attribute is missing.
        ivIcon.setImageResource(typedArray.getResourceId(1, 0))

        shown = true
        this.ivShow = view.findViewById(R.id.ivShow)
        ivShow.setOnClickListener(ConfirmClickListener2(this,0))

        this.ivHide = view.findViewById(R.id.ivHide)
        ivHide.setOnClickListener(ConfirmClickListener2(this,1))
        if (inputType == 2) ivHide.visibility = VISIBLE

        // The typed array is recycled only after every attribute read above and must not be read
        // afterwards.
        typedArray.recycle()

        addView(view)
    }
}
