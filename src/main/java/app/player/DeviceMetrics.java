/*
 * Reads screen measurements from the activity held in the AppState singleton and converts
 * density-independent units to pixels. Width comes from a helper that fills a DisplayMetrics,
 * while usable height combines the default display's metrics with the window's visible frame.
 * isTablet builds on getScreenWidth and dpToPixels. Every method needs AppState's activity to be
 * set before it is called.
 */
package app.player;

import android.util.TypedValue;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import app.tasks.ActivityMetrics;
import ir.selsavio.app.tools.commonData.AppState;
import java.util.ArrayList;
import app.util.DimensionUtils;

public final class DeviceMetrics {
    public final AppState D = AppState.getInstance();

    public DeviceMetrics() {
    }

    public final int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ActivityMetrics.fillDisplayMetrics(this.D.activity, displayMetrics);
        return displayMetrics.widthPixels;
    }

    public final int getUsableHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Unlike getScreenWidth, this reads the default display directly, and the visible frame
        // below supplies the top offset.
        this.D.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Rect rect = new Rect();
        this.D.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Tall screens use the full height, except on these models.
        if (height / width >= 2) {
            ArrayList arrayList = new ArrayList();
            arrayList.add("SM-G965F");
            arrayList.add("SM-G965U");
            arrayList.add("SM-G965W");
            arrayList.add("SM-G9650");
            if (!arrayList.contains(Build.MODEL)) {
                return displayMetrics.heightPixels;
            }
        }
        // On this path the result is the height minus the top of the visible window frame, for
        // example 1920 - 72 = 1848.
        height -= rect.top;
        return height;
    }

    public final boolean isTablet() {
        // Width in dp is pixels divided by pixels per dp: 1600 px at 2.0 gives 800 dp, a tablet,
        // and the cutoff is 600 dp inclusive.
        return getScreenWidth() / dpToPixels(1) >= 600.0f;
    }

    public final float dpToPixels(float value) {
        return DimensionUtils.applyDimension(this.D.activity, TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public final float dpToPixels(int value) {
        return DimensionUtils.applyDimension(this.D.activity, TypedValue.COMPLEX_UNIT_DIP, value);
    }
}
