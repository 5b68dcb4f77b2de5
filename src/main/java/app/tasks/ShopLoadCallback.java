/*
 * Each constructor wraps the call and the fragment in a ResponseTask at once, and onDone only
 * forwards to it, so the fragment type passed in fixes which branch runs.
 */
package app.tasks;

import app.ui.BoughtListFragment;
import app.ui.RatingFragment;
import callback.Callback;
import network.api.ApiCall;

/**
 * Reply to a further library page (BoughtListFragment) or to a rating sent from RatingFragment.
 * The work is ResponseTask's: type 9 appends the page, type 16 confirms the rating.
 */
public final class ShopLoadCallback implements Callback {
    private final ResponseTask task;

    public ShopLoadCallback(ApiCall apiCall, BoughtListFragment fragment) {
        this.task = new ResponseTask(apiCall, fragment);
    }

    public ShopLoadCallback(ApiCall apiCall, RatingFragment fragment) {
        this.task = new ResponseTask(apiCall, fragment);
    }

    @Override
    public void onDone() {
        task.onDone();
    }
}
