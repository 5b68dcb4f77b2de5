/*
 * Shows a left-to-right row of star images whose count, initial rating and full, half and empty
 * images come from styled attributes. The constructor builds one equal-width ImageView per star
 * and then calls setRating, which reads the held TypedArray again for each star's image, so that
 * array must stay usable for as long as setRating can be called. Each star also gets an
 * ItemClickListener built with this bar and its position; editable and listener are only stored
 * here.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.selsavio.app.R;
import app.ui.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class RatingBar extends LinearLayout {
    public boolean editable = false;
    public ImageView[] stars;
    public float rating;
    public int starCount;
    public TypedArray styleAttributes;
    public OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.RatingBar);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Forcing left-to-right keeps star 0 on the left in right-to-left locales, which matters
        // because setRating fills the stars from index 0.
        this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // attribute 0: number of stars
        starCount = styleAttributes.getInt(0, 5);
        stars = new ImageView[starCount];

        // A single params object is shared by every star; a width of 0 with weight 1 splits the
        // row width equally among them.
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.weight = 1;

        for (int star = 0; star < starCount; star++) {
            stars[star] = new ImageView(getContext());
            stars[star].setLayoutParams(lay);
            addView(stars[star]);
        }

        // attribute 1: initial rating
        setRating(styleAttributes.getFloat(1, 0));
        for (int star = 0; star < starCount; star++) {
            final int finalIndex = star;
            // The position passed is 1-based, so the first star gets 1.
            stars[star].setOnClickListener(new ItemClickListener(this, (finalIndex + 1)));
        }
    }

    // attributes 2, 3 and 4: full, half and empty star images
    public final void setRating(float rt) {
        rating = rt;
        // Example with 5 stars and rating 2.5: stars 0 and 1 are full, star 2 is half because 2 <
        // 2.5 < 3, and stars 3 and 4 are empty. A whole rating such as 3.0 gives no half star, and
        // a negative rating leaves every star empty.
        for (int star = 0; star < starCount; star++) {
            if (rating >= (star + 1)) {
                stars[star].setImageResource(styleAttributes.getResourceId(2, 0));
            } else if (rating < star + 1 && rating > star) {
                stars[star].setImageResource(styleAttributes.getResourceId(3, 0));
            } else {
                stars[star].setImageResource(styleAttributes.getResourceId(4, 0));
            }
        }
    }

    public final float getRating() {
        return rating;
    }

    public final boolean getEditable() {
        return editable;
    }

    public final void setEditable(boolean z) {
        editable = z;
    }

    public final void setOnRatingChangeListener(OnRatingChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged();
    }
}
