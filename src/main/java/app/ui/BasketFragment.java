/*
 * Shows the basket: its media list, a discount-code input, an error line and a pay button that
 * carries the total. onCreateView inflates and binds the views once, then calls refreshContent on
 * every call. refreshContent rebuilds the list from the current basket data and, through
 * updateBottomBar, refreshes the bottom bar's item count and the price on the pay button.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Media;
import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.BottomBar;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import ir.selsavio.app.views.Title;
import kotlin.jvm.internal.Intrinsics;
import app.ui.adapter.BasketAdapter;
import app.ui.adapter.ProfileHolder;
import app.player.NumberFormatter;
import app.player.PriceFormatter;
import app.language.TextKey;

import java.util.ArrayList;
import java.util.Iterator;

public final class BasketFragment extends BaseFragment {
    public LinearLayout layout;
    public TextInput codeInput;
    public ErrorText errorText;
    public SButton payButton;
    public RecyclerView mediaList;
    public Title title;

    @Override
    public void onViewReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflation, init() and view binding happen only the first time. Later calls reuse the
        // cached view and its bound fields.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_basket, container, false);
            // Must run before refreshContent or any use of dialogs or the API.
            init();
            View view = this.view;
            Intrinsics.checkNotNull(view);

            // Initialize views
            View v = view.findViewById(R.id.llParent);
            Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.llParent)");
            layout = (LinearLayout) v;

            v = view.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.tTitle)");
            title = (Title) v;

            v = view.findViewById(R.id.rvMedia);
            Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.rvMedia)");
            mediaList = (RecyclerView) v;

            v = ViewUtilsKt.findViewWithScroll(mediaList, false, view, R.id.tiCode, "v.findViewById(R.id.tiCode)");
            codeInput = (TextInput) v;
            // The discount-code field gets a TitleErrorWatcher built with this fragment.
            codeInput.get().addTextChangedListener(new TitleErrorWatcher(this));

            v = view.findViewById(R.id.erError);
            Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.erError)");
            errorText = (ErrorText) v;
            // The error line starts hidden.
            errorText.hide();

            v = view.findViewById(R.id.sbPay);
            Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.sbPay)");
            payButton = (SButton) v;
        }
        refreshContent();
        return this.view;
    }

    @Override
    public void refreshContent() {
        // Calling before the view exists does nothing, because the bound view fields would not be
        // set yet.
        if (this.view != null) {
            TitleUtils.setTitleFromLang(this.commonData.lang, TextKey.basketTab, "D.lang.get(Key.basketTab)", title);
            codeInput.get().setHint(this.commonData.lang.get(TextKey.discountCode));

            // Each basket Media is wrapped in a ProfileHolder, in basket order. A new adapter and
            // layout manager are set on each refresh, so the list always shows the current basket.
            ArrayList<ProfileHolder> items = new ArrayList<>();
            for (Media mediaPart : this.commonData.GI.basketData.getMedia()) {
                items.add(new ProfileHolder(mediaPart));
            }
            BasketAdapter adapter = new BasketAdapter(items);
            mediaList.setAdapter(adapter);
            mediaList.setLayoutManager(new LinearLayoutManager(getContext()));

            updateBottomBar();
        }
    }

    @Override
    public void onBack() {
        MainActivity mainActivity = this.commonData.activity;
        mainActivity.popFragment();
    }

    public final void updateBottomBar() {
        BottomBar bottomBar = this.commonData.activity.getBottomBar();
        // The badge shows the basket size passed through NumberFormatter.normalize. The basket is
        // read through the bottom bar's own commonData.
        bottomBar.tvBasketNum.setText(NumberFormatter.normalize(String.valueOf(bottomBar.commonData.GI.basketData.getMedia().size())));
        // The total is the float sum of each item's final price. Items priced 10.5 and 4.5 give
        // 15.0, and an empty basket gives 0.0.
        float total = 0.0f;
        Iterator<Media> it = this.commonData.GI.basketData.getMedia().iterator();
        while (it.hasNext()) {
            total += it.next().getFinalPrice();
        }
        // The label is the localized pay text, " | ", then the total formatted in the current
        // language's currency.
        payButton.setText(this.commonData.lang.get(TextKey.pay) + " | " + PriceFormatter.formatPriceByCurrency(total, this.commonData.GI.languageData.getCurrency()));
    }
}
