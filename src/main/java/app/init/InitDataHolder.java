/*
 * Chains two loads: the language labels first, then the initial shop data. listener must be set
 * before load is called, because onDone is called on it without a null check.
 */
package app.init;

import com.google.gson.Gson;

import callback.Callback;
import ir.selsavio.app.tools.commonData.AppState;
import model.ShopConfig;
import network.api.ApiCall;
import network.api.ApiClient;
import network.api.ApiService;

/**
 * Loads the start-up data: the language labels, then v2/initial-data (version, shop items, labels).
 * On a good reply it keeps the data in initData, sets loaded and calls the listener.
 */
public final class InitDataHolder {
    /** True once any init data has arrived in this process. */
    public static boolean loaded;

    public final AppState commonData = AppState.getInstance();
    public ShopConfig initData;
    public Callback listener;

    public void load() {
        // The labels come first (at once from the cache when there is one), so that a screen the
        // listener opens can show its texts; then the init data.
        commonData.lang.setListener(this::loadInitData).load();
    }

    private void loadInitData() {
        // A new service proxy is built for each call from the shared client.
        ApiService api = ApiClient.INSTANCE.getClient().create(ApiService.class);
        ApiCall call = new ApiCall(api.getInitialData(commonData.token, "android",
                commonData.lang.getLangId(), commonData.GI.languageData.apiCurrency()));
        call.setListener(() -> {
            // Only result code 1 is handled: any other reply leaves initData unset and loaded
            // false, and it never calls the listener.
            if (call.code == 1) {
                // The raw reply is parsed into ShopConfig with Gson.
                initData = new Gson().fromJson(call.result, ShopConfig.class);
                loaded = true;
                listener.onDone();
            }
        }).start();
    }
}
