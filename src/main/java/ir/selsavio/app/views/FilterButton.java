/*
 * Compound button that inflates a title and an active-marker view into itself. The title text and
 * initial active state come from XML attributes, and the marker is shown or hidden to match the
 * active flag.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.selsavio.app.R;

public final class FilterButton extends FrameLayout {
    public TextView textView;
    public View activeIndicator;

    public boolean active;

    public final boolean getActive() { return active; }

    public final String getText() { return textView.getText().toString(); }

    /**
     * INVISIBLE rather than GONE keeps the marker's space, so toggling doesn't shift the layout.
     */
    public final void setActive(boolean value) {
        active = value;

        if (active)
            activeIndicator.setVisibility(VISIBLE);
        else
            activeIndicator.setVisibility(INVISIBLE);
    }

    public final void setText(String text) {
        textView.setText(text);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and attached with addView at the end, after the children are
        // configured.
        View v = inflate(getContext(), R.layout.view_filter_button, null);

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.FilterButton);

        textView = v.findViewById(R.id.tvTitle);
        // Styleable index 1 is the title and index 0 is the initial active state, which defaults
        // to false.
        textView.setText(typedArray.getString(1));
        activeIndicator = v.findViewById(R.id.vActive);

        setActive(typedArray.getBoolean(0, false));
        typedArray.recycle();

        addView(v);
    }

}
