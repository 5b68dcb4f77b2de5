/*
 * One class serves three roles for ShopFragment. A pull-to-refresh reloads the init data, a
 * completed FCM token task sends the token to the server, and the server reply marks the token as
 * sent in the global flags. Which role runs depends on which interface method the caller invokes.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;
import app.init.InitDataHolder;
import app.tasks.ResponseTask;
import callback.Callback;
import network.api.ApiCall;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, OnCompleteListener, Callback {
    public final ShopFragment fragment;

    public RefreshListener(ShopFragment shopFragment, int i) {
        this.fragment = shopFragment;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ShopFragment shopFragment = this.fragment;
        Intrinsics.checkNotNullParameter(shopFragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed token task returns without sending a request and leaves GI.sendFCMToken
        // unchanged.
        if (!task.isSuccessful()) {
            return;
        }
        // The task result is cast to String, so the task must produce the token as a string.
        final String token = (String) task.getResult();
        final ApiCall call = new ApiCall(shopFragment.getApiInterface().sendFCMToken(shopFragment.commonData.token, token));
        // A new instance is the callback, so its onDone marks the token as sent.
        call.setListener(new RefreshListener(shopFragment, 2)).start();
    }

    @Override // callback.Callback
    public void onDone() {
        BaseFragment baseFragment = this.fragment;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        // The flag is set on any completed reply; the call's result code is not read here.
        baseFragment.commonData.GI.sendFCMToken = Boolean.TRUE;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // A swipe reloads the init data. The reply (ResponseTask) rebuilds the list and stops the
        // spinner.
        InitDataHolder loader = new InitDataHolder();
        // The listener is set before load, so a handler is in place before any reply can arrive.
        loader.listener = new ResponseTask(loader, fragment);
        loader.load();
    }
}
