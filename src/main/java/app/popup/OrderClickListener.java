package app.popup;

import android.view.View;

import app.tasks.ResponseTask;
import kotlin.jvm.internal.Intrinsics;
import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

// listener for order click event
public final class OrderClickListener implements View.OnClickListener {
    public OrderClickListener(ConfirmPurchasePopup this$0, int type) {
        owner = this$0;
        this.type = type;
    }

    // 0 submits the order, other values close the popup
    public final int type;
    public final ConfirmPurchasePopup owner;

    public final void onClick(View it) {
        switch (type) {
            case 0: {
                // show loading on
                if (owner.okButton == null)
                    Intrinsics.throwUninitializedPropertyAccessException("sbOk");
                // Loading is shown before the request is built, so the button shows it for the
                // whole request.
                owner.okButton.showLoading();
                // get discount code
                String discountCode = (String)owner.getCommonData().msgBundle.get("discountCode");
                // submit new order request
                ApiService api = owner.getApi();
                String token = owner.getCommonData().token;
                Media media = owner.media;

                // An order needs a media set on the popup; a null media throws here before any
                // request is made.
                Intrinsics.checkNotNull(media);
                retrofit2.Call<ApiResponse> call01 = api.newOrder(token, media.id, discountCode);

                // instantiate api call object
                ApiCall apiCall = new ApiCall(call01);

                // add response listener and execute request
                apiCall.setListener(new ResponseTask(apiCall, owner)).start();
                return;
            }
            default:
                // close the popup
                owner.popupManager.setShown(false);
                return;
        }
    }

    }
