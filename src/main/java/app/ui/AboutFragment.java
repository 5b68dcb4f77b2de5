/*
 * Builds the about screen once and reuses its view. The first onCreateView inflates the layout,
 * wires the title, the justified about text and the terms link, shows the title's loading state,
 * and starts an ApiCall for the about text with a ResponseTask as its listener. refreshContent
 * then sets the localized title and terms label, both right after creation and on every later
 * call, so the text can be reapplied without another request.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The cached view survives repeated onCreateView calls, so the layout, listeners and
        // request run only the first time; later calls go straight to refreshContent.
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
            init();
            View view = this.view;
            Intrinsics.checkNotNull(view);
            this.titleView = (Title) view.findViewById(R.id.tTitle);
            JustifiedTextView justifiedTextView = (JustifiedTextView) view.findViewById(R.id.tvAbout);
            this.aboutText = justifiedTextView;
            Intrinsics.checkNotNull(justifiedTextView);
            justifiedTextView.setTypeface(this.commonData.lang.getTypeface());
            TextView textView = this.aboutText;
            Intrinsics.checkNotNull(textView);
            // The about text starts empty so nothing stale shows while the request below is
            // pending.
            textView.setText("");
            TextView textView2 = (TextView) view.findViewById(R.id.tvTerms);
            this.termsView = textView2;
            Intrinsics.checkNotNull(textView2);
            textView2.setOnClickListener(FooterClickListener.termsListener);
            Title title = this.titleView;
            Intrinsics.checkNotNull(title);
            title.showLoading();
            // The session token from commonData is passed to getAbout, and the ResponseTask
            // listener is given both the call and this fragment.
            ApiCall apiCall = new ApiCall(getApiInterface().getAbout(this.commonData.token));
            apiCall.setListener(new ResponseTask(apiCall, this)).start();
        }
        refreshContent();
        return this.view;
    }

    @Override
    public void onBack() {
        this.commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // Returns early when onCreateView has not yet run, since the title and terms views are
        // only found there.
        if (this.view == null) {
            return;
        }
        Title title = this.titleView;
        Intrinsics.checkNotNull(title);
        // The string argument is only the message used by the null check inside setTitleFromLang.
        TitleUtils.setTitleFromLang(this.commonData.lang, TextKey.aboutUs, "D.lang.get(Key.aboutUs)", title);
        TextView textView = this.termsView;
        Intrinsics.checkNotNull(textView);
        textView.setText(this.commonData.lang.get(TextKey.terms));
    }
}
