/*
 * Callback that acts on a SplashFragment according to an integer kind when onDone fires. Kind 0
 * asks the fragment to run its init setup. Any other kind copies the init handler's data into the
 * shared app data, saves it and marks the fragment's data as ready.
 */
package app.ui;

import callback.Callback;
import app.init.InitDataHolder;
import app.userdata.AppData;
import kotlin.jvm.internal.Intrinsics;

/** Runs one of two actions on its host, chosen by the kind. */
public final class ActionRunner implements Callback {

    @Override
    public final void onDone() {
        switch (kind) {
            case 0:
                SplashFragment reminderHost = this.owner;
                Intrinsics.checkNotNullParameter(reminderHost, "this$0");
                reminderHost.setupInit();
                break;
            default:
                SplashFragment reminderHost2 = this.owner;
                Intrinsics.checkNotNullParameter(reminderHost2, "this$0");
                AppData appData = reminderHost2.commonData.GI;
                InitDataHolder initDataHolder = reminderHost2.initHandler;
                // Throws if initHandler is still null, because the copy below reads its initData.
                Intrinsics.checkNotNull(initDataHolder);
                appData.initData = initDataHolder.initData;
                // The data is saved before dataReady is set, so the flag is raised only after the
                // copied data has been stored.
                reminderHost2.commonData.save();
                reminderHost2.dataReady = true;
                break;
        }
    }

    public ActionRunner(SplashFragment reminderHost, int kind) {
        this.kind = kind;
        this.owner = reminderHost;
    }

    public final int kind;
    public final SplashFragment owner;
}
