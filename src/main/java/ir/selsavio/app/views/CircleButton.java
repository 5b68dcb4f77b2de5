/*
 * Linear layout that inflates a circle-button layout and shows, in its image view, the drawable
 * given by the first CircleButton XML attribute.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selsavio.app.R;

public final class CircleButton extends LinearLayout {
    public ImageView circleImage;

    public CircleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = inflate(this.getContext(), R.layout.view_circle_button, null);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.CircleButton);
        this.circleImage = (ImageView) v.findViewById(R.id.ivCircleImage);
        // Defaults to 0 when the attribute is missing, and that 0 is still passed to
        // setImageResource.
        int circleImgRes = a.getResourceId(0, 0);
        this.circleImage.setImageResource(circleImgRes);
        a.recycle();
        this.addView(v);
    }
}
