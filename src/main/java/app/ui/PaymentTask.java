/*
 * Handles replies to two IncCreditFragment requests, and the constructor overload chosen sets
 * kind. Kind 0 turns a successful reply into a two-column grid of credit amounts with the first
 * one preselected. Kind 1 stops the pay button's loading state and, on success, opens the payment
 * link from the reply.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.adapter.AmountAdapter;
import app.ui.adapter.AmountHolder;
import app.player.AppUtils;
import callback.Callback;
import kotlin.jvm.internal.Intrinsics;
import model.ProductInfo;
import com.google.gson.Gson;
import network.api.ApiCall;

public final class PaymentTask implements Callback {
    public final int kind;
    public final IncCreditFragment fragment;
    public final ApiCall apiService;

    @Override // callback.Callback
    public final void onDone() {
        switch (this.kind) {
            case 0:
                ApiCall apiRequest = this.apiService;
                IncCreditFragment incCreditFragment = this.fragment;
                Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                Intrinsics.checkNotNullParameter(incCreditFragment, "this$0");
                Integer resultCode = apiRequest.code;
                // title.hideLoading is reached only on success; a failed amount request returns
                // without calling it here.
                if (resultCode != null && resultCode.intValue() == 1) {
                    Title title = incCreditFragment.titleView;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                        throw null;
                    }
                    title.hideLoading();
                    Object amounts = new Gson().fromJson(apiRequest.result, new CreditAmountListToken().getType());
                    Intrinsics.checkNotNullExpressionValue(amounts, "amounts");
                    ArrayList<AmountHolder> arrayList = new ArrayList<>();
                    // Each product is wrapped as unselected; then the first holder is switched on
                    // and the same product is stored as selectedAmount, so the list and the field
                    // start in step.
                    for (ProductInfo productInfo : (ArrayList<ProductInfo>) amounts) {
                        arrayList.add(new AmountHolder(productInfo, false));
                    }
                    // Needs at least one amount: with an empty list, get(0) throws
                    // IndexOutOfBoundsException.
                    arrayList.get(0).enabled = true;
                    incCreditFragment.selectedAmount = (ProductInfo) ((ArrayList) amounts).get(0);
                    AmountAdapter amountAdapter = new AmountAdapter(arrayList);
                    RecyclerView recyclerView = incCreditFragment.amountList;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvAmount");
                        throw null;
                    }
                    recyclerView.setAdapter(amountAdapter);
                    RecyclerView recyclerView2 = incCreditFragment.amountList;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvAmount");
                        throw null;
                    }
                    // Nested scrolling is turned off, and GridLayoutManager with span count 2 lays
                    // amounts out two per row, so six amounts give three rows.
                    recyclerView2.setNestedScrollingEnabled(false);
                    GridLayoutManager layoutManager = new GridLayoutManager(incCreditFragment.getContext(), 2);
                    RecyclerView recyclerView3 = incCreditFragment.amountList;
                    if (recyclerView3 != null) {
                        recyclerView3.setLayoutManager(layoutManager);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvAmount");
                        throw null;
                    }
                }
                return;
            default:
                IncCreditFragment incCreditFragment2 = this.fragment;
                ApiCall apiRequest2 = this.apiService;
                Intrinsics.checkNotNullParameter(incCreditFragment2, "this$0");
                Intrinsics.checkNotNullParameter(apiRequest2, "$apiService");
                // The pay button's loading state is cleared before the code is checked, so it ends
                // on both success and failure.
                SButton sButton = incCreditFragment2.payButton;
                if (sButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sbPay");
                    throw null;
                }
                sButton.hideLoading();
                Integer resultCode2 = apiRequest2.code;
                if (resultCode2 != null && resultCode2.intValue() == 1) {
                    try {
                        // The result must be a JSON object with a string "link". A parse failure
                        // or missing key throws JSONException, which is caught and ends the
                        // callback with nothing opened.
                        String string = new JSONObject(apiRequest2.result).getString("link");
                        Intrinsics.checkNotNullExpressionValue(string, "link");
                        AppUtils.openUrl(string);
                        return;
                    } catch (JSONException unused) {
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Request-then-fragment order selects kind 0, the amount list.
     */
    public PaymentTask(ApiCall apiRequest, IncCreditFragment incCreditFragment) {
        this.kind = 0;
        this.apiService = apiRequest;
        this.fragment = incCreditFragment;
    }

    /**
     * Fragment-then-request order selects kind 1, the payment link; the two overloads differ only
     * in parameter order.
     */
    public PaymentTask(IncCreditFragment incCreditFragment, ApiCall apiRequest) {
        this.kind = 1;
        this.fragment = incCreditFragment;
        this.apiService = apiRequest;
    }
}
