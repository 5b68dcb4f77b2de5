/*
 * Formats NumberPicker values to at least two digits: 5 shows as "05", 12 stays "12" and 123 keeps
 * all three digits.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.widget.NumberPicker;

import java.util.Arrays;

public final class ZeroPadFormatter implements NumberPicker.Formatter {
    public static final ZeroPadFormatter instance = new ZeroPadFormatter();

    @Override // android.widget.NumberPicker.Formatter
    public final String format(int i) {
        // String.format uses the default locale, so the digits shown follow that locale. A
        // negative value such as -5 stays "-5".
        String format = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
