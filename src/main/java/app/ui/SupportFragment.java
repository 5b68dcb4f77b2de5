/*
 * Shows the support FAQ screen. The title and FAQ list are bound once on first inflation. Each
 * refreshContent sets the localized title, shows loading and starts a questions request with the
 * user's token, with a ResponseTask bound to this fragment as the response listener.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks.ResponseTask;
import model.SupportTicket;
import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.Title;
import kotlin.jvm.internal.Intrinsics;
import app.ui.adapter.SelectableChoice;
import network.api.ApiCall;
import app.language.TextKey;

import java.util.ArrayList;
import java.util.List;

public final class SupportFragment extends BaseFragment {
    public ArrayList<SelectableChoice> faqItems;
    public List<? extends SupportTicket> faqs;
    public RecyclerView faqList;
    public Title title;

    @Override
    public void onViewReady() {
    }

    public static final int Companion;

    static {
        Companion = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_support, container, false);
            init();
            View view = this.view;
            Intrinsics.checkNotNull(view);
            View findViewById = view.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tTitle)");
            this.title = (Title) findViewById;
            View findViewById2 = view.findViewById(R.id.rvFAQ);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.rvFAQ)");
            this.faqList = (RecyclerView) findViewById2;
        }
        refreshContent();
        return this.view;
    }

    @Override
    public void refreshContent() {
        // Without a view nothing happens. With a view but no title, this throws "tTitle". Each
        // refresh sends a new request.
        if (this.view != null) {
            Title title2 = this.title;
            if (title2 != null) {
                TitleUtils.setTitleFromLang(this.commonData.lang, TextKey.support, "D.lang.get(Key.support)", title2);
                Title title3 = this.title;
                if (title3 != null) {
                    title3.showLoading();
                    // The request carries the shared token from AppState.
                    ApiCall apiCall = new ApiCall(getApiInterface().getQuestions(this.commonData.token));
                    apiCall.setListener(new ResponseTask(apiCall, this)).start();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
    }

    @Override
    public void onBack() {
        MainActivity mainActivity = this.commonData.activity;
        mainActivity.popFragment();
    }
}
