/*
 * Handles the replies of CheckoutPopup requests, with type chosen by constructor argument order.
 * The (popup, call) form sets type 0 for the credit check sent by CreditCodeClickListener. The
 * (call, popup) form sets type 1 for a reply carrying an amount and a link. Type 0 reads four JSON
 * fields and opens a ConfirmPurchasePopup or a PurchasePopup, or calls submitOrder directly. Type
 * 1 either opens the returned link or reports success through onPurchaseSuccess. Both read code,
 * message and result from the ApiCall.
 */
package app.popup;

import org.json.JSONException;
import org.json.JSONObject;

import callback.Callback;
import app.language.TextKey;
import app.player.AppUtils;
import app.views.anim.MessageDialog;
import ir.selsavio.app.tools.commonData.AppState;
import network.api.ApiCall;

public final class PaymentCallback implements Callback {
    public final int type;
    public final CheckoutPopup popup;
    public final ApiCall apiCall;

    public PaymentCallback(CheckoutPopup popup, ApiCall apiCall) {
        this.type = 0;
        this.popup = popup;
        this.apiCall = apiCall;
    }

    public PaymentCallback(ApiCall apiService, CheckoutPopup purchasePopup) {
        this.type = 1;
        this.apiCall = apiService;
        this.popup = purchasePopup;
    }

    @Override
    public void onDone() {
        switch(type) {
            case 0: {
                CheckoutPopup popup = this.popup;
                ApiCall apiService = this.apiCall;
                popup.sendButton.hideLoading();
                // Any code but 1, including null, shows the server message in the error line and
                // leaves the popup open.
                if (apiService.code == null || apiService.code != 1) {
                    popup.errorText.setText(apiService.message);
                    popup.errorText.show();
                } else {
                    JSONObject responseObj;
                    try {
                        responseObj = new JSONObject(apiService.result);
                        // A missing key makes getBoolean or getInt throw JSONException, which the
                        // catch below rethrows unchecked.
                        boolean enoughCredit = responseObj.getBoolean("enoughCredit");
                        int requiredCredit = responseObj.getInt("requiredCredit");
                        int userCredit = responseObj.getInt("userCredit");
                        boolean iap = responseObj.getBoolean("iap");
                        // The popups opened below order with the code typed here; an empty field
                        // keeps the code the discount popup stored.
                        String typedCode = popup.codeInput.get().getText().toString();
                        if (!typedCode.isEmpty())
                            popup.getCommonData().msgBundle.put("discountCode", typedCode);
                        // When requiredCredit is 0, no popup opens and the order is submitted
                        // straight away, whatever enoughCredit says.
                        if (requiredCredit != 0) {
                            // enough credit: ask for confirmation
                            if (enoughCredit) {
                                new ConfirmPurchasePopup(popup.popupManager, 0);
                                popup.popupManager.animate = false;
                                popup.popupManager.setShown(true);
                                // Returning skips the submitOrder call at the end of the try
                                // block.
                                return;
                            }
                            // not enough credit: store builds offer an in-app purchase
                            if (popup.getCommonData().appMode == AppState.AppMode.CafeBazaar ||
                                    popup.getCommonData().appMode == AppState.AppMode.Myket) {
                                if (iap) {
                                    popup.getCommonData().msgBundle.put("requiredCredit", requiredCredit);
                                    popup.getCommonData().msgBundle.put("userCredit", userCredit);
                                    new PurchasePopup(popup.popupManager, 1);
                                    popup.popupManager.animate = false;
                                    popup.popupManager.setShown(true);
                                    return;
                                }
                            }
                        }
                        popup.submitOrder();
                    } catch (JSONException e) {
                        // sneakyThrow throws the JSONException itself, so the error leaves onDone
                        // without being wrapped or declared.
                        throw sneakyThrow(e);
                    }
                }
                break;
            }
            case 1: {
                ApiCall apiService = this.apiCall;
                CheckoutPopup popup = this.popup;
                // A null code, or any code other than 1 and 6, changes nothing here, and the
                // button keeps its loading state.
                if (apiService.code != null && apiService.code == 1) {
                    popup.sendButton.hideLoading();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(apiService.result);
                        int amount = jsonObject.getInt("amount");
                        String link = jsonObject.getString("link");
                        // a positive amount still has to be paid through the returned link
                        if(amount > 0) {
                            // The media is kept in GI.buyMedia before the link is opened outside
                            // the popup.
                            popup.getCommonData().GI.buyMedia = popup.media;
                            AppUtils.openUrl(link);
                        } else {
                            popup.onPurchaseSuccess();
                        }
                    } catch (JSONException ignored) {}
                } else if(apiService.code != null && apiService.code == 6) {
                    popup.sendButton.hideLoading();
                    MessageDialog noticeDialog = new MessageDialog(popup.getCommonData().activity,
                            popup.getCommonData().lang.get(TextKey.paypalNotAvailable));
                    noticeDialog.show();
                }
                break;
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
