/*
 * Requests a new app token, identifying the device and the app install. The call's reply goes to a
 * TaskDispatcher built around this loader, so response and onLoaded must be readable from there,
 * and onLoaded must be set before the reply arrives.
 */
package app.loaders;

import android.content.pm.PackageManager;
import android.os.Build;

import app.player.AppUtils;
import callback.Callback;
import ir.selsavio.app.tools.commonData.AppState;
import net.renvanix.TaskDispatcher;
import network.api.ApiCall;
import network.api.ApiClient;
import network.api.ApiService;

/**
 * Fetches a new app token (auth/token/new). The reply is handled by TaskDispatcher strategy 21,
 * which stores "tokenApp" in AppState.token and then calls onLoaded.
 */
public final class DataLoader {
    public final AppState commonData = AppState.getInstance();
    public ApiCall response;
    public Callback onLoaded;

    public void load() {
        String versionApp;
        try {
            versionApp = commonData.activity.getPackageManager()
                    .getPackageInfo(commonData.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, an empty version is sent instead of failing the
            // request.
            versionApp = "";
        }
        ApiService api = ApiClient.INSTANCE.getClient().create(ApiService.class);
        // The request sends the device manufacturer, model, OS release, app version, app mode
        // name, Android id and install code.
        response = new ApiCall(api.getToken(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, versionApp,
                commonData.appMode.name(), AppUtils.INSTANCE.getAndroidId(), commonData.GI.installCode));
        response.setListener(new TaskDispatcher(this)).start();
    }
}
