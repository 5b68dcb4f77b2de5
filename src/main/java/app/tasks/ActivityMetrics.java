/*
 * This is a static helper with a private constructor; the caller supplies and owns the
 * DisplayMetrics object that gets overwritten.
 */
package app.tasks;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Fills DisplayMetrics from the activity's default display. */
public final class ActivityMetrics {
    private ActivityMetrics() {
    }

    public static void fillDisplayMetrics(Activity activity, DisplayMetrics metrics) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
}
