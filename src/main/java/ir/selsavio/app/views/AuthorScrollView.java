/*
 * Scroll container for the author screen that asks for the next page of the author's items when
 * the user scrolls near the end. On each scroll event it measures how far the last child's bottom
 * lies past the visible area. When that gap drops under 200dp, it tells the AuthorFragment held in
 * AppState to show loading and starts an ApiCall whose ResponseTask reports back to that fragment.
 * canLoadMore switches off after a request and only switches on again once the gap grows back past
 * the threshold, so each approach to the end sends at most one request.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.tasks.ResponseTask;

import app.ui.AuthorFragment;

import app.ui.adapter.MediaItem;

import app.player.DeviceMetrics;

import network.api.ApiCall;
import network.api.ApiResponse;

import ir.selsavio.app.tools.commonData.AppState;

import retrofit2.Call;

import java.util.ArrayList;

public final class AuthorScrollView extends NestedScrollView {
    /**
     * Cleared when a page request starts, and set again in onScrollChanged once the view is
     * scrolled back out of the threshold zone.
     */
    public boolean canLoadMore = true;

    public AuthorScrollView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    private AppState getAppState() {
        return AppState.getInstance();
    }

    private DeviceMetrics getDeviceMetrics() {
        return new DeviceMetrics();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View view = (View) this.getChildAt(this.getChildCount() - 1);
        float dp = (float) this.getDeviceMetrics().dpToPixels(200);
        // Distance left to the bottom of the content, minus a 200dp threshold
        float diff = (view.getBottom() - (this.getHeight() + this.getScrollY())) - dp;
        AuthorFragment fragment = this.getAppState().activity.getFragmentStack().authorFragment;

        // Example: child bottom 3000px, height 1000, scrollY 1800 leaves 200px. If dpToPixels(200)
        // gives 400, diff is -200 and a load starts, unless the title view already shows loading.
        if (diff < 0.0F && canLoadMore && !fragment.getTitleView().isLoading()) {
            ArrayList<MediaItem> bookData = fragment.mediaItems;
            // With fewer than 10 loaded items no request is sent, and canLoadMore stays true.
            if (bookData.size() >= 10) {
                canLoadMore = false;
                fragment.getTitleView().showLoading();
                // loadCount is raised before the call, so the request carries the new count;
                // nothing here lowers it again if the call fails.
                fragment.loadCount++;
                Call<ApiResponse> getGlobalView = fragment.getApiInterface()
                        .getGlobalView(fragment.commonData.token,
                                fragment.shopItem.id, fragment.loadCount);
                ApiCall apiCall = new ApiCall(getGlobalView);
                apiCall.setListener(new ResponseTask(apiCall, fragment))
                        .start();
            }

        }

        // Loading is allowed again only after diff turns positive, that is, after the user scrolls
        // back above the 200dp zone.
        if (diff > 0.0F && !canLoadMore) {
            canLoadMore = true;
        }

    }
}
