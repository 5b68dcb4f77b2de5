/*
 * Finishes a store purchase for IncCreditFragment as a Callback whose onDone reads the finished
 * ApiCall's code and result. Both actions run the same steps against a different helper: action 0
 * uses the ServiceBindingHolder in amountFormatter, and any other value uses the BillingConnector
 * in paymentLoader. Each one hides the pay spinner and consumes the purchase using the
 * purchaseToken from the store's JSON purchase data. It then unbinds the service connection that
 * PaymentClickListener stored and, when the server reply code is 1, shows the new credit balance.
 * Any exception, checked ones included, is rethrown unchanged to the caller of onDone.
 */
package app.ui;

import android.app.Activity;
import android.content.ServiceConnection;
import android.widget.TextView;

import app.analytics.Analytics;
import app.language.TextKey;
import app.player.BillingConnector;
import app.player.PriceFormatter;
import app.player.ServiceBindingHolder;
import ir.selsavio.app.views.SButton;
import kotlin.jvm.internal.Intrinsics;
import callback.Callback;
import network.api.ApiCall;

import org.json.JSONObject;

public final class PurchaseCallback implements Callback {
    public final int action;
    public final IncCreditFragment fragment;
    /**
     * Raw JSON purchase data from the store; only its purchaseToken field is read.
     */
    public final String purchaseData;
    /**
     * Its code and result are read in onDone; a null code counts as failure and skips the balance
     * update.
     */
    public final ApiCall apiService;

    public PurchaseCallback(IncCreditFragment incCreditFragment, String str, ApiCall apiCall, int i) {
        this.action = i;
        this.fragment = incCreditFragment;
        this.purchaseData = str;
        this.apiService = apiCall;
    }

    @Override // callback.Callback
    public final void onDone() {
        try {
            switch (this.action) {
                case 0: {
                    IncCreditFragment creditFragment = this.fragment;
                    String purchaseData = this.purchaseData;
                    ApiCall apiService = this.apiService;
                    int defaultIndex = IncCreditFragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(creditFragment, "this$0");
                    Intrinsics.checkNotNullParameter(purchaseData, "$purchaseData");
                    Intrinsics.checkNotNullParameter(apiService, "$apiService");
                    SButton payButton = creditFragment.payButton;
                    if (payButton != null) {
                        payButton.hideLoading();
                        ServiceBindingHolder serviceBindingHolder = creditFragment.amountFormatter;
                        Intrinsics.checkNotNull(serviceBindingHolder);
                        // JSONObject.getString throws JSONException when purchaseData has no
                        // purchaseToken. That happens after the spinner is hidden but before
                        // consuming or unbinding, so the connection stays bound.
                        String purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
                        Analytics analytics = serviceBindingHolder.serviceHelper;
                        Intrinsics.checkNotNull(analytics);
                        // The purchase is consumed before the server reply is checked, so it is
                        // consumed even when the reply code is not 1.
                        analytics.consumePurchase(3, "ir.selsavio.app", purchaseToken);
                        Activity activity = serviceBindingHolder.appData.activity;
                        ServiceConnection serviceConnection = serviceBindingHolder.serviceConnection;
                        Intrinsics.checkNotNull(serviceConnection);
                        // Unbinding happens on every path that reaches this line, whether or not
                        // the server accepted the purchase.
                        activity.unbindService(serviceConnection);
                        Integer code = apiService.code;
                        // Only code 1 updates the balance; any other code, or null, leaves the
                        // credit text as it was.
                        if (code != null && code.intValue() == 1) {
                            JSONObject result = new JSONObject(apiService.result);
                            // The credit field of the reply is formatted with formatToman, giving
                            // text of the form "<credit label>: <formatted amount>".
                            int credit = result.getInt("credit");
                            StringBuilder sb = new StringBuilder();
                            sb.append(creditFragment.commonData.lang.get(TextKey.credit));
                            sb.append(": ");
                            sb.append(PriceFormatter.formatToman(credit));
                            String text = sb.toString();
                            TextView textView = creditFragment.creditText;
                            if (textView != null) {
                                textView.setText(text);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvCredit");
                                throw null;
                            }
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sbPay");
                    throw null;
                }
                // Every action other than 0 takes this path, which uses paymentLoader's
                // BillingConnector with its service and connection fields.
                default: {
                    IncCreditFragment creditFragment = this.fragment;
                    String purchaseData = this.purchaseData;
                    ApiCall apiService = this.apiService;
                    int defaultIndex = IncCreditFragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(creditFragment, "this$0");
                    Intrinsics.checkNotNullParameter(purchaseData, "$purchaseData");
                    Intrinsics.checkNotNullParameter(apiService, "$apiService");
                    SButton payButton = creditFragment.payButton;
                    if (payButton != null) {
                        payButton.hideLoading();
                        BillingConnector billingConnector = creditFragment.paymentLoader;
                        Intrinsics.checkNotNull(billingConnector);
                        String purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
                        Analytics analytics = billingConnector.service;
                        Intrinsics.checkNotNull(analytics);
                        analytics.consumePurchase(3, "ir.selsavio.app", purchaseToken);
                        Activity activity = billingConnector.data.activity;
                        ServiceConnection serviceConnection = billingConnector.connection;
                        Intrinsics.checkNotNull(serviceConnection);
                        activity.unbindService(serviceConnection);
                        Integer code = apiService.code;
                        if (code != null && code.intValue() == 1) {
                            JSONObject result = new JSONObject(apiService.result);
                            int credit = result.getInt("credit");
                            StringBuilder sb = new StringBuilder();
                            sb.append(creditFragment.commonData.lang.get(TextKey.credit));
                            sb.append(": ");
                            sb.append(PriceFormatter.formatToman(credit));
                            String text = sb.toString();
                            TextView textView = creditFragment.creditText;
                            if (textView != null) {
                                textView.setText(text);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvCredit");
                                throw null;
                            }
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sbPay");
                    throw null;
                }
            }
        } catch (Throwable thrown) {
            // The catch covers both actions, so a failure in JSON parsing, consuming or unbinding
            // reaches onDone's caller as the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // it is, and the declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
