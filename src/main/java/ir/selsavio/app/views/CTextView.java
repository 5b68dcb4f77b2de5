/*
 * Text view whose font comes from the app language in AppState; a fontStyle XML attribute chooses
 * the regular or the bold typeface. The font is applied again before every measure, except in the
 * layout editor.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

public class CTextView extends AppCompatTextView {
    public final int BOLD_STYLE;
    public int fontStyle;

    public CTextView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.BOLD_STYLE = 1;
        this.fontStyle = 0;
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.CTextView);
        // Read from index 0 of the CTextView styleable, with default 0 (regular). The TypedArray
        // is recycled once the value is read.
        this.fontStyle = ta.getInt(0, 0);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.isInEditMode()) {
            AppState commonData = AppState.getInstance();
            Typeface tf;
            if (this.fontStyle == 0) {
                tf = commonData.lang.getTypeface();
                setTypeface(tf);
            } else if (this.fontStyle == BOLD_STYLE) {
                tf = commonData.lang.getBTypeface();
                setTypeface(tf);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
