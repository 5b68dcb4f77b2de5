/*
 * Base for the app's fragments. It holds the cached root view, the shared AppState, and four
 * helpers that init() creates: a load dialog, a message dialog, an API service and a popup
 * controller. Subclasses override the empty refreshContent, onBack and onViewReady hooks. Each
 * helper getter throws an uninitialized-property error until init() has run, so subclasses call
 * init() right after inflating and before using any helper.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import ir.selsavio.app.tools.commonData.AppState;
import kotlin.jvm.internal.Intrinsics;
import app.player.PopupController;
import network.api.ApiClient;
import network.api.ApiService;
import rc.LoadDialog;
import app.views.anim.MessageDialog;

/**
 * Base fragment
 */
public class BaseFragment extends Fragment {
    /**
     * Subclasses inflate only while this is null, so a fragment instance reuses one root view
     * across onCreateView calls.
     */
    public View view;
    public LoadDialog loadDialog;
    public PopupController popupManager;
    public MessageDialog msgDialog;
    public ApiService apiInterface;
    /**
     * Taken from the AppState singleton when the fragment is constructed. All fragments therefore
     * read and write the same shared state.
     */
    public AppState commonData = AppState.getInstance();
    public boolean autoLoad = true;

    public void refreshContent() {
    }

    public void onBack() {
    }

    public void onViewReady() {
    }

    /**
     * Each call replaces all four helpers with fresh instances. The two dialogs are built from
     * getContext() at the moment of the call.
     */
    public final void init() {
        LoadDialog loadDialog2 = new LoadDialog(getContext());

        Intrinsics.checkNotNullParameter(loadDialog2, "<set-?>");
        this.loadDialog = loadDialog2;
        MessageDialog messageDialog = new MessageDialog(getContext());

        Intrinsics.checkNotNullParameter(messageDialog, "<set-?>");
        this.msgDialog = messageDialog;

        // The shared API client creates the service for the ApiService interface. The following
        // check throws if that creation returns null.
        ApiService apiService = (ApiService) ApiClient.INSTANCE.getClient().create(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(apiService, "APIClient.client.create(APIInterface::class.java)");
        Intrinsics.checkNotNullParameter(apiService, "<set-?>");
        this.apiInterface = apiService;
        PopupController popupController = new PopupController();

        Intrinsics.checkNotNullParameter(popupController, "<set-?>");
        this.popupManager = popupController;
    }

    /**
     * Returns the field, or throws an error naming the property if init() has not run. The three
     * getters below work the same way.
     */
    public final ApiService getApiInterface() {
        ApiService apiService = this.apiInterface;
        if (apiService != null) {
            return apiService;
        }
        Intrinsics.throwUninitializedPropertyAccessException("apiInterface");
        throw null;
    }

    public final LoadDialog getLoadDialog() {
        LoadDialog loadDialog2 = this.loadDialog;
        if (loadDialog2 != null) {
            return loadDialog2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadDialog");
        throw null;
    }

    public final MessageDialog getMsgDialog() {
        MessageDialog messageDialog = this.msgDialog;
        if (messageDialog != null) {
            return messageDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("msgDialog");
        throw null;
    }

    public final PopupController getPopupManager() {
        PopupController popupController = this.popupManager;
        if (popupController != null) {
            return popupController;
        }
        Intrinsics.throwUninitializedPropertyAccessException("popupManager");
        throw null;
    }
}
