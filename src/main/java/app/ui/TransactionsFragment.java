/*
 * Shows the user's order transactions. The layout is inflated and its title and list views are
 * found once. Each onCreateView then calls refreshContent, which sets the localized title, shows
 * the title's loading state and requests getOrders with the user token. A ResponseTask receives
 * the finished call together with this fragment to handle the reply.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.language.TextKey;
import app.tasks.ResponseTask;
import app.ui.adapter.BookItem;
import ir.selsavio.app.R;
import ir.selsavio.app.views.Title;
import kotlin.jvm.internal.Intrinsics;
import network.api.ApiCall;

import java.util.ArrayList;

public final class TransactionsFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    public Title title;
    public RecyclerView transactionList;
    public ArrayList<BookItem> transactions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflation and the view lookups run only on the first call. Later calls reuse view and go
        // straight to refreshing, so every return to this screen reloads the orders.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_transaction, container, false);
            init();
            Intrinsics.checkNotNull(view);
            View tTitle = view.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(tTitle, "v.findViewById(R.id.tTitle)");
            title = (Title) tTitle;
            View rvTransactions = view.findViewById(R.id.rvTransactions);
            Intrinsics.checkNotNullExpressionValue(rvTransactions, "v.findViewById(R.id.rvTransactions)");
            transactionList = (RecyclerView) rvTransactions;
        }
        refreshContent();
        return view;
    }

    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void refreshContent() {
        // Before the first inflation there is no title to update, so nothing is requested.
        if (view == null) {
            return;
        }
        Title title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        TitleUtils.setTitleFromLang(commonData.lang, TextKey.transactions, "D.lang.get(Key.transactions)", title);

        Title title2 = this.title;
        if (title2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        title2.showLoading();
        // A new ApiCall is made on every refresh, and ResponseTask is given that call so it can
        // read its reply.
        final ApiCall call = new ApiCall(getApiInterface().getOrders(commonData.token));
        call.setListener(new ResponseTask(call, this)).start();
    }
}
