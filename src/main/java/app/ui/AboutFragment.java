package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tasks.ResponseTask;

import app.language.TextKey;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.selsavio.app.R;
import ir.selsavio.app.views.Title;

import network.api.ApiCall;

public final class AboutFragment extends BaseFragment {
    public static final int defaultFlag = 0;
    public Title titleView;
    public JustifiedTextView aboutText;
    public TextView termsView;

    @Override
    public View L(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        k1.a_2.e(layoutInflater, "inflater");
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
            init();
            View view = this.view;
            k1.a_2.c(view);
            this.titleView = (Title) view.findViewById(R.id.tTitle);
            JustifiedTextView justifiedTextView = (JustifiedTextView) view.findViewById(R.id.tvAbout);
            this.aboutText = justifiedTextView;
            k1.a_2.c(justifiedTextView);
            justifiedTextView.setTypeface(this.commonData.lang.getTypeface());
            TextView textView = this.aboutText;
            k1.a_2.c(textView);
            // Starts empty; this class never fills it.
            textView.setText("");
            TextView textView2 = (TextView) view.findViewById(R.id.tvTerms);
            this.termsView = textView2;
            k1.a_2.c(textView2);
            textView2.setOnClickListener(FooterClickListener.termsListener);
            Title title = this.titleView;
            k1.a_2.c(title);
            // Loading is shown before the request starts.
            title.showLoading();
            ApiCall apiCall = new ApiCall(getApiInterface().getAbout(this.commonData.token));
            apiCall.setListener(new ResponseTask(apiCall, this)).start();
        }
        // Runs on every call, so the title and terms text follow the current language.
        refreshContent();
        return this.view;
    }

    @Override
    public void onBack() {
        this.commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // Nothing to update before the view has been built.
        if (this.view == null) {
            return;
        }
        Title title = this.titleView;
        k1.a_2.c(title);
        TitleUtils.setTitleFromLang(this.commonData.lang, TextKey.aboutUs, "D.lang.get(Key.aboutUs)", title);
        TextView textView = this.termsView;
        k1.a_2.c(textView);
        textView.setText(this.commonData.lang.get(TextKey.terms));
    }
}
