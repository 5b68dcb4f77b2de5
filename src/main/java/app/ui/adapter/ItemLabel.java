/*
 * Mutable holder pairing a plain label and an optional number with a SpannableString carrying
 * styled text.
 */
package app.ui.adapter;

import android.text.SpannableString;

public final class ItemLabel {
    public String label;
    public Integer number;
    public SpannableString styledText;

    public ItemLabel(String label, Integer number, SpannableString styledText) {
        this.label = label;
        this.number = number;
        this.styledText = styledText;
    }

}
