/*
 * Waits on the splash fragment until its data is ready, polling with a chain of one-shot timers.
 * Once ready, it stores the init data in the shared bundle under initData, localizes the bottom
 * bar and navigates on.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.FrameLayout;

import app.init.InitDataHolder;
import app.player.KeyValueBundle;

public final class TokenWaitTimer extends CountDownTimer {
    public final SplashFragment fragment;

    public TokenWaitTimer(SplashFragment splashFragment, long j, long j2) {
        super(j, j2);
        this.fragment = splashFragment;
    }

    /**
     * Ticks are ignored; only onFinish acts.
     */
    @Override
    public void onTick(long j) {
    }

    @Override
    public void onFinish() {
        if (this.fragment.dataReady) {
            Log.v(this.fragment.commonData.TAG, "token loaded");
            KeyValueBundle keyValueBundle = this.fragment.commonData.msgBundle;
            InitDataHolder initDataHolder = this.fragment.initHandler;
            Intrinsics.checkNotNull(initDataHolder);
            // Stored before navigateNext, so the next screen finds the init data already in the
            // bundle.
            keyValueBundle.put("initData", initDataHolder.initData);
            this.fragment.commonData.activity.localizeBottomBar();
            SplashFragment.navigateNext(this.fragment);
            return;
        }
        // Data not ready yet: show the loader and check again shortly.
        FrameLayout frameLayout = this.fragment.loader;
        Intrinsics.checkNotNull(frameLayout);
        frameLayout.setVisibility(View.VISIBLE);
        this.fragment.splashDelay = 500;
        // A fresh 500 ms timer repeats the check, and the chain ends only once dataReady is true.
        new TokenWaitTimer(this.fragment, 500, 500).start();
    }
}
