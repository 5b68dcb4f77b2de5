/*
 * Two-state radio button shown by swapping the visibility of two stacked images from an inflated
 * layout. ivRadio2 is shown when checked and ivRadio1 otherwise, with the initial state read from
 * an XML attribute.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.selsavio.app.R;

public final class MRadioButton extends LinearLayout
{
    public ImageView ivRadio1;
    public ImageView ivRadio2;

    public boolean checked;

    public final boolean getChecked() {return this.checked; }

    /**
     * Exactly one of the two images is visible after each call. INVISIBLE keeps both sizes in the
     * layout so the swap doesn't shift anything.
     */
    public final void setChecked(boolean value)
    {
        this.checked = value;

        if (this.checked)
        {
            this.ivRadio1.setVisibility(View.INVISIBLE);
            this.ivRadio2.setVisibility(View.VISIBLE);
        }
        else
        {
            this.ivRadio1.setVisibility(View.VISIBLE);
            this.ivRadio2.setVisibility(View.INVISIBLE);
        }
    }

    public MRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        View v = inflate(getContext(), R.layout.view_mradio_button, null);

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.MRadioButton);

        this.ivRadio1 = v.findViewById(R.id.ivRadio1);
        this.ivRadio2 = v.findViewById(R.id.ivRadio2);

        // Styleable index 0 is the initial checked state, which defaults to false. It is applied
        // before the inflated view is attached.
        setChecked(typedArray.getBoolean(0, false));
        typedArray.recycle();

        addView(v);
    }
}
