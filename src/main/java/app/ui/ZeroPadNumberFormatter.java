/*
 * Gives the same output as ZeroPadFormatter: values below 10 get a leading zero, as 7 becomes
 * "07", and wider numbers are unchanged.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.widget.NumberPicker;

import java.util.Arrays;

public final class ZeroPadNumberFormatter implements NumberPicker.Formatter {
    public static final ZeroPadNumberFormatter instance = new ZeroPadNumberFormatter();

    @Override // android.widget.NumberPicker.Formatter
    public final String format(int i) {
        // The %02d width counts a minus sign, so -3 prints as "-3". The digits follow the default
        // locale.
        String format = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
