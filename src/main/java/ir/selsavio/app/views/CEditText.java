/*
 * EditText that applies the app language's regular typeface from AppState before each measure, so
 * the text is measured in that font. The layout editor preview skips this.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;

import ir.selsavio.app.tools.commonData.AppState;

public final class CEditText extends EditText {
    public CEditText(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            AppState commonData = AppState.getInstance();
            setTypeface(commonData.lang.getTypeface());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
