/*
 * Phone-number entry screen used for either login/registration or a password reset, chosen by the
 * "mode" entry in the shared message bundle. The layout and its listeners are set up only the
 * first time the view is created. refreshContent runs on every creation and resets the labels, the
 * follow-up fragments and an optional one-time info message.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.language.TextKey;
import app.tasks.TaskRunnable;
import ir.selsavio.app.R;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import ir.selsavio.app.views.Title;

public final class PhoneFragment extends BaseFragment {
    public final static int DEFAULT_STATE = 0;
    public Title title;
    public TextView infoText;
    public TextInput phoneInput;
    public ErrorText errorText;
    public SButton enterButton;

    public String mode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so later calls skip inflation and do not attach a second click
        // listener or text watcher.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_phone, container, false);
            init();
            View v = view;
            title = v.findViewById(R.id.tTitle);
            infoText = v.findViewById(R.id.tvInfo);
            phoneInput = v.findViewById(R.id.tiPhone);
            errorText = v.findViewById(R.id.erError);
            enterButton = v.findViewById(R.id.sbEnter);
            // Starts hidden; PhoneTextWatcher3 hides it again whenever the input changes.
            errorText.hide();
            enterButton.setOnClickListener(new PhoneSubmitClickListener(this));
            phoneInput.get().addTextChangedListener(new PhoneTextWatcher3(this));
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
        if (view == null) {
            return;
        }
        // Each refresh replaces these three stack entries with new instances, so the screens
        // reached next start from fresh state.
        commonData.activity.getFragmentStack().validationFragment = new ValidationFragment();
        commonData.activity.getFragmentStack().loginFragment = new LoginFragment();
        commonData.activity.getFragmentStack().signupFragment = new SignupFragment();
        enterButton.hideLoading();
        mode = (String) commonData.msgBundle.get("mode");
        // Only the exact value "resetPass" switches to the reset texts; a missing or different
        // mode falls back to login-or-register.
        if (mode != null && mode.equals("resetPass")) {
            TitleUtils.setTitleFromLang(commonData.lang, TextKey.changePassword, "D.lang.get(Key.changePassword)", title);
            enterButton.setText(commonData.lang.get(TextKey.sendTempPass));
        } else {
            TitleUtils.setTitleFromLang(commonData.lang, TextKey.loginOrRegister, "D.lang.get(Key.loginOrRegister)", title);
            enterButton.setText(commonData.lang.get(TextKey.loginOrRegister));
        }
        phoneInput.get().setHint(commonData.lang.get(TextKey.hintPhone));
        phoneInput.get().requestFocus();
        // Deferred by 200 ms through the input view's message queue, after focus has been
        // requested.
        phoneInput.postDelayed(new TaskRunnable(this), 200);
        LocalizedTextUtil.setLocalizedText(commonData.lang, TextKey.invalidPhone, "D.lang.get(Key.invalidPhone)", errorText);
        String info = (String) commonData.msgBundle.get("regInfo");
        if (info != null) {
            // The entry is removed after it is read, so it is shown once; the next refresh hides
            // the info view unless a new message was stored.
            commonData.msgBundle.remove("regInfo");
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(info);
        } else {
            infoText.setVisibility(View.GONE);
        }
    }
}
