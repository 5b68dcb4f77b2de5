/*
 * Support-ticket form in which the user picks a subject from radio buttons and types the content.
 * The layout is inflated and wired once. Every refresh clears the typed text, reloads the
 * localized labels and the hidden error, shows loading in the title and requests the subject list
 * through an ApiCall whose TicketResponseHandler receives this fragment. selectSubject keeps the
 * chosen subject id and exactly one radio button checked.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.language.TextKey;
import ir.selsavio.app.R;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.MRadioButton;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;
import model.SupportTicket;
import network.api.ApiCall;
import network.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public final class TicketFragment extends BaseFragment {
    public ArrayList<LinearLayout> subjectRows;
    public ArrayList<TextView> subjectLabels;
    public ArrayList<MRadioButton> subjectButtons;
    public Title title;
    public TextView subjectLabel;
    public LinearLayout subjectLayout;
    public EditText contentInput;
    public ErrorText errorText;
    public SButton sendButton;
    public int selectedSubjectId;
    public List<? extends SupportTicket> subjects;
    /**
     * Assigned inside the view-null check, so it holds the inflater from the first creation only.
     */
    public LayoutInflater inflater;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view means the listeners on contentInput and sendButton are attached only
        // once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ticket, container, false);
            this.inflater = inflater;
            init();
            View v = view;
            title = v.findViewById(R.id.tTitle);
            subjectLabel = v.findViewById(R.id.tvSubject);
            subjectLayout = v.findViewById(R.id.llSubject);
            contentInput = v.findViewById(R.id.etContent);
            contentInput.addTextChangedListener(new ErrorClearingWatcher2(this));
            errorText = v.findViewById(R.id.erError);
            sendButton = v.findViewById(R.id.sbSend);
            sendButton.setOnClickListener(new ClickDispatcher(this));
        }
        refreshContent();
        return view;
    }

    @Override
    public void onViewReady() {}

    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        if (view == null) {
            return;
        }
        // The content is cleared on every refresh, so leaving and returning discards unsent text.
        contentInput.getText().clear();
        TitleUtils.setTitleFromLang(commonData.lang, TextKey.sendTicket, "D.lang.get(Key.sendTicket)", title);
        subjectLabel.setText(commonData.lang.get(TextKey.subject));
        contentInput.setHint(commonData.lang.get(TextKey.context));
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.sendTicket, "D.lang.get(Key.sendTicket)", sendButton);
        LocalizedTextUtil.setLocalizedText(commonData.lang, TextKey.ticketContextError, "D.lang.get(Key.ticketContextError)", errorText);
        errorText.hide();
        // Loading is shown before the request starts, so it covers the whole network call.
        title.showLoading();
        // The request is authenticated with the shared token from commonData.
        retrofit2.Call<ApiResponse> ticketSubs = getApiInterface().getTicketSubs(commonData.token);
        ApiCall listApiCall = new ApiCall(ticketSubs);
        listApiCall.setListener(new TicketResponseHandler(listApiCall, this, 0)).start();
    }

    /**
     * positionInArray must be a valid index into both subjects and subjectButtons, which must be
     * in the same order; an out-of-range index throws.
     */
    public final void selectSubject(int positionInArray) {
        selectedSubjectId = subjects.get(positionInArray).id;
        // All buttons are cleared before one is checked, so only one stays selected even if
        // several were checked before.
        for (MRadioButton b : subjectButtons) {
            b.setChecked(false);
        }
        subjectButtons.get(positionInArray).setChecked(true);
    }
}
