/*
 * Radio button that tints its button with the theme6 colour and sets its typeface from the current
 * app language in AppState on every measure.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

public final class CRadioButton extends AppCompatRadioButton {
    public final AppState commonData;

    public CRadioButton(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.commonData = AppState.getInstance();
        // Two states, the listed attribute negated and set, are both mapped to the same theme6
        // colour, so the tint looks the same in either state.
        int[][] states = new int[][]{{-16842910}, {16842910}};
        int[] colors = new int[]{ContextCompat.getColor(this.getContext(), R.color.theme6), ContextCompat.getColor(this.getContext(), R.color.theme6)};
        this.setButtonTintList(new ColorStateList(states, colors));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure so that the size is computed with the language font.
        setTypeface(this.commonData.lang.getTypeface());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
