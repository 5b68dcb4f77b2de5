package app.popup;

import android.view.View;

import app.player.PopupController;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.jvm.internal.Intrinsics;
import network.api.ApiClient;
import network.api.ApiService;

// definition of class holding common popup attributes and functions
public class BasePopup {

    // popup manager that shows and hides this popup
    public final PopupController popupManager;
    /**
     * Left null here; subclasses set it to the layout they attach.
     */
    public View view;

    // store the popup manager
    public BasePopup(PopupController popupManager) {
        this.popupManager = popupManager;
    }
    // retrieve api instance
    public final ApiService getApi() {
        // Asks the client for the service on every call; a null result throws here instead of
        // reaching the caller.
        ApiService api = (ApiService) ApiClient.INSTANCE.getClient().create(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(api, "APIClient.client.create(APIInterface::class.java)");
        return api;
    }

    // retrieve state data instance
    public final AppState getCommonData() {
        // Fails fast with an exception if the shared state instance is null.
        AppState instance = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        return instance;
    }

    /**
     * Shows the "book added" message after an order went through; PurchasePopup overrides it.
     */
    public void showBookAddedDialog() {

    }

    /**
     * hook for showing a loading state; does nothing by default
     */
    public void setLoading(boolean state) {

    }
}
