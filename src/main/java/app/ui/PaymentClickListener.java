/*
 * Handles clicks on the credit top-up screen of an IncCreditFragment, and the action number picks
 * the role. Actions 0 and 1 only record the chosen payment method on the fragment. Any other
 * action is the pay button: depending on the app mode, it either binds to an installed store's
 * in-app billing service for the selected product's SKU, or posts the typed amount to the
 * incCredit API. Binding goes through a helper that is created lazily and kept on the fragment
 * (paymentLoader or amountFormatter). PurchaseCallback later reads the connection stored in that
 * helper to unbind.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.view.View;

import app.views.anim.MessageDialog;
import app.language.TextKey;
import app.player.BillingConnector;
import app.player.BillingServiceConnection;
import app.player.PurchaseServiceConnection;
import app.player.ServiceBindingHolder;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import kotlin.jvm.internal.Intrinsics;
import model.ProductInfo;
import network.api.ApiCall;

public final class PaymentClickListener implements View.OnClickListener {
    public final int action;
    public final IncCreditFragment fragment;

    public PaymentClickListener(IncCreditFragment incCreditFragment, int i) {
        this.action = i;
        this.fragment = incCreditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Set to 1 when the store package is found and 0 otherwise; it is only read inside the
        // default branch.
        int installed;
        switch (this.action) {
            case 0: {
                IncCreditFragment creditFragment = this.fragment;
                Intrinsics.checkNotNullParameter(creditFragment, "this$0");
                creditFragment.selectPaymentMethod(IncCreditFragment.PaymentMethod.ZehnCard);
                return;
            }
            case 1: {
                IncCreditFragment creditFragment = this.fragment;
                Intrinsics.checkNotNullParameter(creditFragment, "this$0");
                creditFragment.selectPaymentMethod(IncCreditFragment.PaymentMethod.Online);
                return;
            }
            default: {
                IncCreditFragment creditFragment = this.fragment;
                Intrinsics.checkNotNullParameter(creditFragment, "this$0");
                // In a store build, the code checks that the store app is installed by asking
                // PackageManager for its package info, which throws NameNotFoundException when the
                // package is absent.
                if (creditFragment.commonData.appMode == AppState.AppMode.CafeBazaar) {
                    try {
                        creditFragment.commonData.activity.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
                        installed = 1;
                    } catch (PackageManager.NameNotFoundException unused) {
                        installed = 0;
                    }
                    if (installed != 0) {
                        SButton payButton = creditFragment.payButton;
                        if (payButton != null) {
                            // The spinner is shown before binding, and PurchaseCallback hides it
                            // after the purchase is handled. If payButton was never assigned, an
                            // UninitializedPropertyAccessException is thrown and nothing is bound.
                            payButton.showLoading();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sbPay");
                            throw null;
                        }
                        // The connector is created once and reused on later clicks. Each click
                        // replaces its connection, so only the latest connection is kept for
                        // unbinding.
                        if (creditFragment.paymentLoader == null) {
                            creditFragment.paymentLoader = new BillingConnector();
                        }
                        BillingConnector billingConnector = creditFragment.paymentLoader;
                        Intrinsics.checkNotNull(billingConnector);
                        ProductInfo amount = creditFragment.selectedAmount;
                        // selectedAmount must have been set by an earlier selection; if it is
                        // null, this throws a NullPointerException after the spinner is already
                        // showing.
                        Intrinsics.checkNotNull(amount);
                        String sku = amount.sku;
                        Intrinsics.checkNotNullExpressionValue(sku, "amount!!.sku");
                        billingConnector.connection = new BillingServiceConnection(billingConnector, sku);
                        // setPackage makes the intent explicit, so only the store's own service
                        // can match the bind action.
                        Intent intent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
                        intent.setPackage("com.farsitel.bazaar");
                        Activity activity = billingConnector.data.activity;
                        ServiceConnection connection = billingConnector.connection;
                        Intrinsics.checkNotNull(connection);
                        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed,
                        // and the connection object receives the bind result.
                        activity.bindService(intent, connection, 1);
                    } else {
                        // Without the store app, the user gets a localized message dialog and no
                        // loading state is shown.
                        String msg = creditFragment.commonData.lang.get(TextKey.installCafeBazaar);
                        MainActivity activity = creditFragment.commonData.activity;
                        Intrinsics.checkNotNullExpressionValue(activity, "D.activity");
                        Intrinsics.checkNotNullExpressionValue(msg, "msg");
                        new MessageDialog(activity, msg).show();
                        return;
                    }
                } else if (creditFragment.commonData.appMode == AppState.AppMode.Myket) {
                    try {
                        creditFragment.commonData.activity.getPackageManager().getPackageInfo("ir.mservices.market", 0);
                        installed = 1;
                    } catch (PackageManager.NameNotFoundException unused) {
                        installed = 0;
                    }
                    if (installed != 0) {
                        SButton payButton = creditFragment.payButton;
                        if (payButton != null) {
                            payButton.showLoading();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sbPay");
                            throw null;
                        }
                        // The helper is kept on the fragment so that PurchaseCallback action 0 can
                        // later reach its serviceHelper and serviceConnection.
                        if (creditFragment.amountFormatter == null) {
                            creditFragment.amountFormatter = new ServiceBindingHolder();
                        }
                        ServiceBindingHolder bindingHolder = creditFragment.amountFormatter;
                        Intrinsics.checkNotNull(bindingHolder);
                        ProductInfo amount = creditFragment.selectedAmount;
                        Intrinsics.checkNotNull(amount);
                        String sku = amount.sku;
                        Intrinsics.checkNotNullExpressionValue(sku, "amount!!.sku");
                        bindingHolder.serviceConnection = new PurchaseServiceConnection(bindingHolder, sku);
                        Intent intent = new Intent("ir.mservices.market.InAppBillingService.BIND");
                        intent.setPackage("ir.mservices.market");
                        Activity activity = bindingHolder.appData.activity;
                        ServiceConnection connection = bindingHolder.serviceConnection;
                        Intrinsics.checkNotNull(connection);
                        activity.bindService(intent, connection, 1);
                    } else {
                        String msg = creditFragment.commonData.lang.get(TextKey.installMyket);
                        MainActivity activity = creditFragment.commonData.activity;
                        Intrinsics.checkNotNullExpressionValue(activity, "D.activity");
                        Intrinsics.checkNotNullExpressionValue(msg, "msg");
                        new MessageDialog(activity, msg).show();
                        return;
                    }
                } else {
                    // Any other app mode pays with an amount typed into valueInput instead of a
                    // store SKU.
                    TextInput textInput = creditFragment.valueInput;
                    if (textInput != null) {
                        String value = textInput.get().getText().toString();
                        // An empty field shows the errCreditAmount message in errorText and stops
                        // before any spinner or request.
                        if (value.length() == 0) {
                            ErrorText errorText = creditFragment.errorText;
                            if (errorText != null) {
                                String message = creditFragment.commonData.lang.get(TextKey.errCreditAmount);
                                Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.errCreditAmount)");
                                errorText.setText(message);
                                ErrorText errorText2 = creditFragment.errorText;
                                if (errorText2 != null) {
                                    errorText2.show();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                        // parseInt accepts only an optional sign and digits within int range.
                        // Other text, such as "1,000" or "99999999999", throws
                        // NumberFormatException, which propagates out of onClick.
                        int parseInt = Integer.parseInt(value);
                        SButton payButton = creditFragment.payButton;
                        if (payButton != null) {
                            payButton.showLoading();
                            // The method is read at click time, so the latest selection made
                            // through actions 0 and 1 is used.
                            IncCreditFragment.PaymentMethod paymentMethod = creditFragment.paymentMethod;
                            IncCreditFragment.PaymentMethod online = IncCreditFragment.PaymentMethod.Online;
                            // paymentType is 1 for Online and 2 for ZehnCard, and it stays 0 when
                            // paymentMethod is null or holds any other value.
                            int paymentType = 0;
                            if (paymentMethod == online) {
                                paymentType = 1;
                            } else {
                                IncCreditFragment.PaymentMethod zehnCard = IncCreditFragment.PaymentMethod.ZehnCard;
                                if (paymentMethod == zehnCard) {
                                    paymentType = 2;
                                }
                            }
                            // The ApiCall is handed to its PaymentTask listener so the task can
                            // read this call's reply once start() has run it.
                            final ApiCall apiCall = new ApiCall(creditFragment.getApiInterface().incCredit(creditFragment.commonData.token, parseInt, paymentType));
                            apiCall.setListener(new PaymentTask(creditFragment, apiCall)).start();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sbPay");
                        throw null;
                    }
                    // Reached only when valueInput was never assigned.
                    Intrinsics.throwUninitializedPropertyAccessException("tiValue");
                    throw null;
                }
                return;
            }
        }
    }
}
