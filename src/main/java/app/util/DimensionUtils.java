/*
 * Turns a dimension in any TypedValue unit into pixels using the context's display metrics; the
 * int overload only widens its value to float and delegates.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

/** Converts a value in the given TypedValue unit (such as COMPLEX_UNIT_DIP) to pixels. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static float applyDimension(Context context, int unit, int value) {
        return applyDimension(context, unit, (float) value);
    }
}
