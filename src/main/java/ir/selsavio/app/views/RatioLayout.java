/*
 * Makes one side of the layout follow the other. After a normal measure, the measured size of the
 * base side times ratio gives the other side, and the layout is measured again with both sides
 * exact. Base 0 keeps the width, so a width of 300 with ratio 0.5 gives a height of 150. Base 1
 * keeps the height, and any other base leaves both sides at 0.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ir.selsavio.app.R;

public final class RatioLayout extends LinearLayout {
    public float ratio;
    public int base = 0;

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RatioLayout);

        // attribute 1: ratio, attribute 0: base side (0 = width, 1 = height)
        ratio = a.getFloat(1, 1f);
        base = a.getInt(0, 0);
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float value) {
        ratio = value;
    }

    public final int getBase() {
        return base;
    }

    public final void setBase(int value) {
        base = value;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = 0;
        int h = 0;
        if (base == 0) {
            w = getMeasuredWidth();
            h = (int) (w * ratio);
        } else if (base == 1) {
            h = getMeasuredHeight();
            w = (int) (h * ratio);
        }
        // The second pass uses EXACTLY so that the children are laid out against the derived size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
