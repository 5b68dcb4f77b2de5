/*
 * An AppCompatImageView that installs a TouchListener built with itself and holds three nullable
 * values set from outside: a base color, an effect color and a Function0 callback. The class
 * itself only stores and returns them.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.TouchListener;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class EffectImage extends AppCompatImageView {
    public static final int DEFAULT_INDEX = 0;

    public Integer baseColor;
    public Function0<Unit> listener;
    public Integer effectColor;

    public EffectImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The TouchListener is given this view itself.
        setOnTouchListener(new TouchListener(this));
    }

    public final Integer getBaseColor() {
        return this.baseColor;
    }

    public final Integer getEffectColor() {
        return this.effectColor;
    }

    public final Function0<Unit> getListener() {
        return this.listener;
    }

    public final void setBaseColor(Integer num) {
        this.baseColor = num;
    }

    public final void setEffectColor(Integer num) {
        this.effectColor = num;
    }

    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }
}
