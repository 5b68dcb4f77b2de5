/*
 * A CTextView that installs a TouchListener on itself and holds a Function0 callback and a
 * hasBackground flag, true by default. resetStyle sets the text color to theme2 and, only while
 * the flag is true, the text_back_reset background.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.TouchListener;

import kotlin.jvm.functions.Function0;

import ir.selsavio.app.R;

import kotlin.Unit;

import androidx.core.content.ContextCompat;

public final class EffectText extends CTextView {
    public static final int DEFAULT_INDEX = 0;

    public Function0<Unit> listener;
    public boolean hasBackground = true;

    public EffectText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new TouchListener(this));
    }

    public final void resetStyle() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
        // With hasBackground false the current background is left as it is, not cleared.
        if (this.hasBackground)
            setBackgroundResource(R.drawable.text_back_reset);

    }

    public final boolean getHasBackground() {
        return this.hasBackground;
    }

    public final Function0<Unit> getListener() {
        return this.listener;
    }

    public final void setHasBackground(boolean z) {
        this.hasBackground = z;
    }

    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }
}
