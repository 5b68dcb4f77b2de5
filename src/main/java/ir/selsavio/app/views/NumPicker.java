/*
 * NumberPicker whose text field children are restyled as they are added: white 22dp text in the
 * typeface of the app's current language. Each addView overload routes the child through
 * processChild. refreshValue forces the shown value to redraw without changing it.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import ir.selsavio.app.tools.commonData.AppState;

public final class NumPicker extends NumberPicker {
    private AppState getD() {
        AppState instance = AppState.getInstance();

        return instance;
    }

    public NumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Steps to the next value, wrapping to 0 past the maximum, then restores the original. For
     * example, v = max goes max → 0 → max. The value is unchanged, but the display is updated
     * twice.
     */
    public final void refreshValue() {
        final int v = this.getValue();
        final int nextValue = v + 1;

        this.setValue(nextValue > this.getMaxValue() ? 0 : nextValue);
        this.setValue(v);
    }

    @Override
    public void addView(View child) {
        super.addView(child);

        this.processChild(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        this.processChild(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        this.processChild(child);
    }

    /**
     * Only EditText children are restyled. Any other child is left as added.
     */
    public final void processChild(View child) {
        if (child instanceof EditText) {
            EditText e = (EditText)child;

            e.setTextColor(Color.WHITE);
            e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)22);
            // The typeface is read from the app state's language object each time a child is
            // processed.
            e.setTypeface(getD().lang.getTypeface());
        }

    }
}
