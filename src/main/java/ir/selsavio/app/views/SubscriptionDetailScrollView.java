/*
 * On each scroll, fades in a floating top bar as a trigger view rises above the top of the screen,
 * and requests the next page for the detail fragment once the end of the content nears the
 * viewport. setTrigger and setFloatingTop must be called before the first scroll, because both
 * views are used here without checks. autoLoadEnabled lets only one request start per approach to
 * the end, and it is re-armed once the end moves back out of range.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import network.api.ApiCall;
import network.api.ApiResponse;

import ir.selsavio.app.tools.commonData.AppState;

import app.tasks.ResponseTask;

import app.ui.SubscriptionDetailFragment;

import app.util.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionDetailScrollView extends NestedScrollView {
    public FrameLayout floatingTop;
    public View trigger;
    public boolean autoLoadEnabled = true;

   public SubscriptionDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        int[] pos = {0, 0};
        trigger.getLocationOnScreen(pos); // Gets position of the view
        int scrollTriggerDp = 50;
        float scrollDistance = DimensionUtils.applyDimension(getAppState().activity, TypedValue.COMPLEX_UNIT_DIP, scrollTriggerDp);

        float fraction = 0;

        // With 50dp as 100px at density 2, a trigger at screen y -40 gives 0.4, one at -150 gives
        // 1, and one at 10 gives 0.
        if (pos[1] <= 0 && pos[1] >= -scrollDistance) fraction = (float) -pos[1] / (float) scrollDistance;
        else if (pos[1] < -scrollDistance) fraction = 1;
        else if (pos[1] > 0) fraction = 0;
        floatingTop.setAlpha(fraction);

        // Setting GONE at zero also takes the bar out of layout and out of touch handling.
        if (fraction == 0)
            floatingTop.setVisibility(GONE);
        else floatingTop.setVisibility(VISIBLE);

        //OnEnd
        int triggerDistanceDp = 200;
        float tOffset = DimensionUtils.applyDimension(getAppState().activity, TypedValue.COMPLEX_UNIT_DIP, triggerDistanceDp);
        View view = (View) getChildAt(getChildCount() - 1);
        // This is the number of pixels of content left below the viewport, minus 200dp. For
        // example, a bottom of 3000, a height of 1000, a scrollY of 1700 and a 400px offset give a
        // diff of -100, so a load starts.
        float diff = (view.getBottom() - getHeight() - getScrollY()) - tOffset;

        SubscriptionDetailFragment sdf =getAppState().activity.getFragmentStack().subscriptionDetailFragment;

        if (diff < 0 && autoLoadEnabled  && !sdf.getTitle().isLoading()) {
            autoLoadEnabled = false;
            sdf.getTitle().showLoading();
            // The page index is advanced before the request and passed as its last argument.
            sdf.selectedIndex++;
            retrofit2.Call<ApiResponse> call = sdf.getApiInterface().getGlobalView(sdf.commonData.token, sdf.shopItem.id, sdf.selectedIndex);
            ApiCall apiCall = new ApiCall(call);
            apiCall.setListener(new ResponseTask(apiCall, sdf)).start();
        }

        // Only a positive diff re-arms loading; a diff of exactly 0 keeps it disabled.
        if (diff > 0 && !autoLoadEnabled)
            autoLoadEnabled = true;
    }

    private AppState getAppState() {
        return AppState.getInstance();
    }

    public final void setFloatingTop(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "frameLayout");
        this.floatingTop = frameLayout;
    }

    public final void setTrigger(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.trigger = view;
    }
}
