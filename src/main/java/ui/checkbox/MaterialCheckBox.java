/*
 * A checkbox that can tint its button from the theme. The constructor reads an optional explicit
 * tint and a flag from the styled attributes. onAttachedToWindow applies the theme tint when the
 * flag is set and no tint exists yet. The theme tint list is built once from
 * colorControlActivated, colorSurface and colorOnSurface and then cached.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import e.m_2;

import ir.selsavio.app.R;

import x8.k_2;

import z8.c_2;

public class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * Each row lines up with the color at the same index in getMaterialThemeColorsTintList, and
     * ColorStateList uses the first row that matches, so the order matters.
     */
    public static final int[][] checkedStateSets = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(g9.a_2.a(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        // Attribute lookups then use the context that super received, not the raw argument.
        context = getContext();
        TypedArray a  = k_2.d(context, attrs, h8.a_2.q, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 is an optional explicit button tint; index 1 is the theme-colors flag, which
        // defaults to false.
        if (a.hasValue(0)) {
            this.setButtonTintList( c_2.a(context, a, 0));
        }

        this.useMaterialThemeColors = a.getBoolean(1, false);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint from attributes wins here, because it makes getButtonTintList non-null.
        if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning the flag off clears the tint entirely rather than restoring an attribute tint.
        this.setButtonTintList(useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so later theme changes are not picked up.
        if (this.themeTintList == null) {
            int[] colors = new int[checkedStateSets.length];
            int colorControlActivated = m_2.c(this, R.attr.colorControlActivated);
            int colorSurface = m_2.c(this, R.attr.colorSurface);
            int colorOnSurface = m_2.c(this, R.attr.colorOnSurface);
            // The checked enabled row uses factor 1.0 with colorControlActivated; unchecked
            // enabled uses 0.54 with colorOnSurface; both disabled rows use 0.38.
            colors[0] = m_2.g(colorSurface, colorControlActivated, 1.0F);
            colors[1] = m_2.g(colorSurface, colorOnSurface, 0.54F);
            colors[2] = m_2.g(colorSurface, colorOnSurface, 0.38F);
            colors[3] = m_2.g(colorSurface, colorOnSurface, 0.38F);
            this.themeTintList = new ColorStateList(checkedStateSets, colors);
        }

        return this.themeTintList;
    }
}
