/*
 * Scroll view for a detail screen that drives two effects from scroll position. On non-tablets the
 * banner fades and shrinks as the content scrolls up. The floating top bar's alpha follows where
 * the trigger view sits relative to the top of the screen. trigger and floatingTop must be set
 * before the first scroll event, while banner is optional.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import app.player.DeviceMetrics;

import ir.selsavio.app.tools.commonData.AppState;

public final class MediaDetailScrollView extends ScrollView {
    public FrameLayout banner;

    public final void setBanner(FrameLayout frameLayout) { banner = frameLayout; }

    public View trigger;

    public final void setTrigger(View view) { this.trigger = view; }

    public FrameLayout floatingTop;

    public final void setFloatingTop(FrameLayout frameLayout) { floatingTop = frameLayout; }

    private AppState getD() { return AppState.getInstance(); }

    /**
     * A new DeviceMetrics is created on every call.
     */
    private DeviceMetrics getDs() { return new DeviceMetrics(); }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (banner != null)
            if (!getDs().isTablet()) {
                final float fadeDistance = getDs().dpToPixels(200);
                final float scaleDistance = getDs().dpToPixels(800);

                float y = getScrollY();

                // Alpha falls linearly to 0 over 200dp of scroll and scale falls to 0 over 800dp.
                // At 100dp of scroll, alpha is 0.5 and scale is 0.875.
                float a = (y > fadeDistance ? 0F : (1F - (y / fadeDistance)));
                float scale = (y > scaleDistance ? 0F : (1F - (y / scaleDistance)));

                banner.setAlpha(a);
                banner.setScaleX(scale);
                banner.setScaleY(scale);
            }

        // On-screen coordinates, so 0 is the top of the screen, not of this view.
        int[] location = {0, 0};
        trigger.getLocationOnScreen(location);
        final float triggerMargin = getDs().dpToPixels(50);

        // the floating top fades in while the trigger scrolls past the top edge
        float a = 1f;

        // The trigger still below the screen top gives 0. Within 50dp above it, alpha is the
        // distance over 50dp, so 25dp above gives 0.5. More than 50dp above skips both assignments
        // and leaves the initial 1.
        if (location[1] <= 0) {
            if (location[1] >= -triggerMargin)
                a = -location[1] / triggerMargin;
            else
                if (!(location[1] < -triggerMargin))
                    a = 0;
        } else
            a = 0f;

        // Zero alpha also removes the bar with GONE, so it takes no touches or layout space.
        boolean hide = a == 0f;

        floatingTop.setAlpha(a);
        floatingTop.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public MediaDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
