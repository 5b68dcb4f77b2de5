/*
 * Screen for raising the user's credit. onCreateView inflates the layout once and binds its
 * widgets. It wires PaymentClickListener to three views and selects the online method. In the
 * CafeBazaar or Myket app modes it shows a list of amounts; otherwise it shows the method choice
 * and a typed value. refreshContent fills the localized texts and the current credit and clears
 * the pay button's loading state. In those two modes it also starts a request for the amounts,
 * handled by PaymentTask. selectPaymentMethod stores the chosen method and keeps the two radio
 * buttons in step.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.MRadioButton;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import ir.selsavio.app.views.Title;

import app.language.TextKey;
import app.player.BillingConnector;
import app.player.PriceFormatter;
import app.player.ServiceBindingHolder;
import kotlin.jvm.internal.Intrinsics;
import model.ProductInfo;
import network.api.ApiCall;
import network.api.ApiResponse;

public final class IncCreditFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Starts as Online and is replaced on each selectPaymentMethod call.
     */
    public PaymentMethod paymentMethod = PaymentMethod.Online;
    public RecyclerView amountList;
    public ServiceBindingHolder amountFormatter;
    public TextInput valueInput;
    public ErrorText errorText;
    public MRadioButton onlineRadio;
    public Title titleView;
    public MRadioButton zehnRadio;
    public LinearLayout viaLayout;
    public LinearLayout amountsLayout;
    public TextView creditText;
    public Title infoTitle;
    public Title amountsTitle;
    public ProductInfo selectedAmount;
    public TextView onlineText;
    public TextView zehnText;
    public SButton payButton;
    public BillingConnector paymentLoader;
    public enum PaymentMethod {
        Online, ZehnCard
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // The view is inflated only once, so the listeners, the default method and the visibility
        // split below are set up only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_inc_credit, container, false);
            init();

            View v = view;
            Intrinsics.checkNotNull(v);

            View found = v.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tTitle)");
            titleView = (Title) found;
            found = v.findViewById(R.id.tvCredit);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tvCredit)");
            creditText = (TextView) found;
            found = v.findViewById(R.id.tInfo);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tInfo)");
            infoTitle = (Title) found;
            found = v.findViewById(R.id.tAmounts);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tAmounts)");
            amountsTitle = (Title) found;
            found = v.findViewById(R.id.llVia);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llVia)");
            viaLayout = (LinearLayout) found;
            found = v.findViewById(R.id.llAmounts);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llAmounts)");
            amountsLayout = (LinearLayout) found;
            // The three PaymentClickListener instances differ only by code: 0 for the Zehn row, 1
            // for the online row and 2 for the pay button.
            found = v.findViewById(R.id.llZehn);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llZehn)");
            ((LinearLayout) found).setOnClickListener(new PaymentClickListener(this, 0));
            found = v.findViewById(R.id.rbZehn);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.rbZehn)");
            zehnRadio = (MRadioButton) found;
            found = v.findViewById(R.id.tvZehn);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tvZehn)");
            zehnText = (TextView) found;
            found = v.findViewById(R.id.llOnline);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llOnline)");
            ((LinearLayout) found).setOnClickListener(new PaymentClickListener(this, 1));
            found = v.findViewById(R.id.rbOnline);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.rbOnline)");
            onlineRadio = (MRadioButton) found;
            found = v.findViewById(R.id.tvOnline);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tvOnline)");
            onlineText = (TextView) found;
            found = v.findViewById(R.id.tiValue);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tiValue)");
            valueInput = (TextInput) found;
            (valueInput.get()).addTextChangedListener(new ErrorClearWatcher3(this));
            found = v.findViewById(R.id.rvAmount);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.rvAmount)");
            amountList = (RecyclerView) found;
            // The error view starts hidden.
            found = v.findViewById(R.id.erError);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.erError)");
            (errorText = (ErrorText) found).hide();
            found = v.findViewById(R.id.sbPay);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.sbPay)");
            (payButton = (SButton) found).setOnClickListener(new PaymentClickListener(this, 2));
            // This runs only after both radio fields are assigned; any earlier,
            // selectPaymentMethod would throw for an uninitialized rbOnline or rbZehn.
            selectPaymentMethod(PaymentMethod.Online);
            AppState.AppMode appMode2 = commonData.appMode;
            // In the CafeBazaar or Myket modes payment goes through the amounts list, so the
            // method row and the typed value are hidden. All other modes do the opposite.
            if (appMode2 == AppState.AppMode.CafeBazaar || appMode2 == AppState.AppMode.Myket) {
                LinearLayout layout = viaLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llVia");
                    throw null;
                }
                layout.setVisibility(View.GONE);
                layout = amountsLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llAmounts");
                    throw null;
                }
                layout.setVisibility(View.VISIBLE);
                TextInput input = valueInput;
                if (input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiValue");
                    throw null;
                }
                input.setVisibility(View.GONE);
            } else {
                LinearLayout layout = viaLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llVia");
                    throw null;
                }
                layout.setVisibility(View.VISIBLE);
                layout = amountsLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llAmounts");
                    throw null;
                }
                layout.setVisibility(View.GONE);
                TextInput input = valueInput;
                if (input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiValue");
                    throw null;
                }
                input.setVisibility(View.VISIBLE);
            }
        }
        refreshContent();
        return view;
    }

    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // Without an inflated view the widget fields are unset, so the method returns before
        // touching them.
        if (view == null) {
            return;
        }

        Title title = titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        String text = commonData.lang.get(TextKey.incCredit);
        Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.incCredit)");
        title.setText(text);
        StringBuilder builder = new StringBuilder();
        LangTextAppender.appendLocalized(commonData.lang, TextKey.credit, builder, ": ");
        // LangTextAppender puts the localized credit label and ": " into builder, and the user's
        // credit, formatted by PriceFormatter.formatToman, is appended after it.
        String s = builder.append(PriceFormatter.formatToman(commonData.GI.user.credit)).toString();
        TextView credit = creditText;
        if (credit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCredit");
            throw null;
        }
        credit.setText(s);
        Title heading = infoTitle;
        if (heading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tInfo");
            throw null;
        }
        TitleUtils.setTitleFromLang(commonData.lang, TextKey.incCreditVia, "D.lang.get(Key.incCreditVia)", heading);
        heading = amountsTitle;
        if (heading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tAmounts");
            throw null;
        }
        TitleUtils.setTitleFromLang(commonData.lang, TextKey.incCreditAmounts, "D.lang.get(Key.incCreditAmounts)", heading);
        TextView toBind = zehnText;
        if (toBind == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvZehn");
            throw null;
        }
        toBind.setText(commonData.lang.get(TextKey.zehnCard));
        toBind = onlineText;
        if (toBind == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvOnline");
            throw null;
        }
        toBind.setText(commonData.lang.get(TextKey.buyOnline));
        TextInput input = valueInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiValue");
            throw null;
        }
        (input.get()).setHint(commonData.lang.get(TextKey.incAmount));

        SButton button = payButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbPay");
            throw null;
        }
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.pay, "D.lang.get(Key.pay)", button);

        SButton loadingButton = payButton;
        if (loadingButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbPay");
            throw null;
        }
        // Each refresh starts with the pay button out of its loading state.
        loadingButton.hideLoading();

        AppState.AppMode appMode = commonData.appMode;
        // Only the CafeBazaar and Myket modes fetch amounts from the server; the title shows
        // loading while the request is made.
        if (appMode == AppState.AppMode.CafeBazaar || appMode == AppState.AppMode.Myket) {
            Title loadingTitle = titleView;
            if (loadingTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                throw null;
            }
            loadingTitle.showLoading();
            // Each refresh in these modes sends a new getIapAmounts request with commonData.token.
            // The call and this fragment are given to PaymentTask, which is set as the listener
            // before start.
            retrofit2.Call<ApiResponse> call = getApiInterface().getIapAmounts(commonData.token);
            ApiCall request = new ApiCall(call);
            PaymentTask listener = new PaymentTask(request, this);
            request.setListener(listener).start();
        }
    }

    @Override
    public void onViewReady() {
    }

    /**
     * The field is assigned before the switch, so a null argument is stored and then the switch
     * throws a NullPointerException. Both radio fields must already be looked up, or an
     * UninitializedPropertyAccessException is thrown. Each branch checks exactly one of the two
     * radio buttons.
     */
    public final void selectPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
        switch (paymentMethod) {
            case Online:
                MRadioButton radio = this.onlineRadio;
                if (radio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rbOnline");
                    throw null;
                }
                radio.setChecked(true);
                radio = zehnRadio;
                if (radio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rbZehn");
                    throw null;
                }
                radio.setChecked(false);
                break;
            case ZehnCard:
                radio = onlineRadio;
                if (radio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rbOnline");
                    throw null;
                }
                radio.setChecked(false);
                radio = zehnRadio;
                if (radio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rbZehn");
                    throw null;
                }
                radio.setChecked(true);
                break;
        }
    }
}
