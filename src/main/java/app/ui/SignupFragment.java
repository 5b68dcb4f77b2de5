/*
 * Sign-up form fragment. The first onCreateView inflates the layout, binds the title, info text,
 * four text inputs, error view and submit button, and wires focus, text-change and click
 * listeners; later calls reuse the cached view. applyLanguage fills every text and hint from
 * commonData.lang and hides the error, and refreshContent reruns it after a 10 ms timer.
 * focusInput tints all four inputs and then clears the tint on the one named by a key.
 * applyLanguage and focusInput need the fields that the first onCreateView binds and throw when a
 * field is unset.
 */
package app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.language.TextKey;
import ir.selsavio.app.R;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import ir.selsavio.app.views.Title;
import kotlin.jvm.internal.Intrinsics;

/**
 * Presents the form for creating a new account.
 */
public final class SignupFragment extends BaseFragment {

    /**
     * Returns the same cached view across calls. The bindings and listeners are set up once, while
     * refreshContent runs on every call, so the language texts are reapplied each time the view is
     * requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // view is null only on the first call here; the layout is inflated with attachToRoot
        // false, so the fragment system attaches it to the container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_signup, container, false);
            init();

            // Field bindings for the form
            Title titleView = view.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(titleView, "v.findViewById(R.id.tTitle)");
            this.titleView = titleView;

            TextView infoText = view.findViewById(R.id.tvInfo);
            Intrinsics.checkNotNullExpressionValue(infoText, "v.findViewById(R.id.tvInfo)");
            this.infoText = infoText;

            // A single watcher instance, holding this fragment, serves all four inputs.
            ErrorResetWatcher textWatcher = new ErrorResetWatcher(this);

            TextInput nameInput = view.findViewById(R.id.tiName);
            Intrinsics.checkNotNullExpressionValue(nameInput, "v.findViewById(R.id.tiName)");
            this.nameInput = nameInput;
            // The int given to each FieldFocusListener identifies the field: 0 for name, 1 for
            // password, 2 for email and 3 for the referral code.
            nameInput.get().setOnFocusChangeListener(new FieldFocusListener(this, 0));
            nameInput.get().addTextChangedListener(textWatcher);

            TextInput passwordInput = view.findViewById(R.id.tiPass);
            Intrinsics.checkNotNullExpressionValue(passwordInput, "v.findViewById(R.id.tiPass)");
            this.passwordInput = passwordInput;
            passwordInput.get().setOnFocusChangeListener(new FieldFocusListener(this, 1));
            passwordInput.get().addTextChangedListener(textWatcher);

            TextInput emailInput = view.findViewById(R.id.tiEmail);
            Intrinsics.checkNotNullExpressionValue(emailInput, "v.findViewById(R.id.tiEmail)");
            this.emailInput = emailInput;
            emailInput.get().setOnFocusChangeListener(new FieldFocusListener(this, 2));
            emailInput.get().addTextChangedListener(textWatcher);

            TextInput refInput = view.findViewById(R.id.tiRefCode);
            Intrinsics.checkNotNullExpressionValue(refInput, "v.findViewById(R.id.tiRefCode)");
            this.refCodeInput = refInput;
            refInput.get().setOnFocusChangeListener(new FieldFocusListener(this, 3));
            refInput.get().addTextChangedListener(textWatcher);

            // Uppercase filter for referral code input
            EditText editText = refInput.get();
            // Appends AllCaps to the filters the EditText already has instead of replacing them.
            // For example, with one existing length filter the new array has two entries: the old
            // filter at index 0 and AllCaps at index 1.
            InputFilter[] oldFilters = editText.getFilters();
            InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
            System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
            newFilters[oldFilters.length] = new InputFilter.AllCaps();
            // The extended array replaces the old one, so the earlier filters keep working
            // alongside AllCaps.
            editText.setFilters(newFilters);

            // Capitalize all characters of the referral code
            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            ErrorText errorView = view.findViewById(R.id.erError);
            Intrinsics.checkNotNullExpressionValue(errorView, "v.findViewById(R.id.erError)");
            this.errorView = errorView;
            // The error row starts hidden.
            errorView.hide();

            SButton submitButton = view.findViewById(R.id.sbSignup);
            Intrinsics.checkNotNullExpressionValue(submitButton, "v.findViewById(R.id.sbSignup)");
            this.submitButton = submitButton;
            // Taps on the sign-up button go to a ClickDispatcher that holds this fragment.
            submitButton.setOnClickListener(new ClickDispatcher(this));

            // The texts are set here at once, and set again by refreshContent below once its 10 ms
            // timer ends.
            applyLanguage();
            // The form starts with the name field highlighted: all four inputs are tinted, then
            // the name input's tint is cleared.
            focusInput("name");
        }
        // This call sits outside the view == null block, so it runs on the first and on every
        // later call.
        refreshContent();
        return view;
    }

    /**
     * Reapplies the language texts after a 10 ms countdown instead of at once. The tick interval
     * is also 10 ms and onTick is empty, so only onFinish has an effect.
     */
    @Override
    public void refreshContent() {
        // Before the first onCreateView no views are bound, so nothing is scheduled; applyLanguage
        // would throw on the unset fields.
        if (view == null) {
            return;
        }
        // Apply the texts after a short delay
        new CountDownTimer(10, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Fires once, after the 10 ms delay.
                applyLanguage();
            }
        }.start();
    }

    /**
     * Sets the title, the info text, the four hints and the button label from commonData.lang,
     * then hides the error, so a language refresh also clears any error on screen. Each field is
     * checked before use, and an unset one throws an uninitialized-property error that names its
     * view id.
     */
    public final void applyLanguage() {
        Title title = titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            // throw null is never reached, because the call before it always throws; it only marks
            // the branch as ending.
            throw null;
        }
        TitleUtils.setTitleFromLang(commonData.lang, TextKey.signUp, "D.lang.get(Key.signUp)", title);

        TextView info = infoText;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
            throw null;
        }
        info.setText(commonData.lang.get(TextKey.inputExactInfo));

        TextInput nameInput = this.nameInput;
        if (nameInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiName");
            throw null;
        }
        nameInput.get().setHint(commonData.lang.get(TextKey.hintUsername));

        TextInput passwordInput = this.passwordInput;
        if (passwordInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiPass");
            throw null;
        }
        passwordInput.get().setHint(commonData.lang.get(TextKey.hintPassword));

        TextInput emailInput = this.emailInput;
        if (emailInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
            throw null;
        }
        emailInput.get().setHint(commonData.lang.get(TextKey.hintEmail));

        TextInput refInput = this.refCodeInput;
        if (refInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiRefCode");
            throw null;
        }
        refInput.get().setHint(commonData.lang.get(TextKey.hintRefCode));

        SButton submit = this.submitButton;
        if (submit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbSignup");
            throw null;
        }
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.register, "D.lang.get(Key.register)", submit);

        ErrorText err = this.errorView;
        if (err == null) {
            Intrinsics.throwUninitializedPropertyAccessException("erError");
            throw null;
        }
        err.hide();
    }

    /**
     * Applies the tint to all four inputs, then clears it on the one whose key is "name", "pass",
     * "email" or "refCode". Any other key, for example "phone", leaves all four inputs tinted. A
     * null key throws, because a Java string switch calls hashCode on it.
     */
    public final void focusInput(String columnName) {
        // Reset focus indicators
        TextInput nameInput = this.nameInput;
        if (nameInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiName");
            throw null;
        }
        // Tinting every input first leaves exactly one field untinted whenever the key matches,
        // whichever field was highlighted before.
        nameInput.applyTint();

        TextInput passwordInput = this.passwordInput;
        if (passwordInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiPass");
            throw null;
        }
        passwordInput.applyTint();

        TextInput emailInput = this.emailInput;
        if (emailInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
            throw null;
        }
        emailInput.applyTint();

        TextInput refCodeInput = this.refCodeInput;
        if (refCodeInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiRefCode");
            throw null;
        }
        refCodeInput.applyTint();

        // Highlight the targeted input
        switch (columnName) {
            // The keys differ from the view id names: for example, "pass" selects the tiPass
            // input.
            case "name":
                TextInput nameTarget = this.nameInput;
                if (nameTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiName");
                    throw null;
                }
                nameTarget.clearTint();
                break;
            case "pass":
                TextInput passwordTarget = this.passwordInput;
                if (passwordTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiPass");
                    throw null;
                }
                passwordTarget.clearTint();
                break;
            case "email":
                TextInput emailTarget = this.emailInput;
                if (emailTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
                    throw null;
                }
                emailTarget.clearTint();
                break;
            case "refCode":
                TextInput refTarget = this.refCodeInput;
                if (refTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiRefCode");
                    throw null;
                }
                refTarget.clearTint();
                break;
        }
    }

    // Header and info views
    public Title titleView;
    /**
     * Set once in onCreateView and null until then; each use in applyLanguage and focusInput
     * checks for null first.
     */
    public TextView infoText;

    // Form inputs
    public TextInput nameInput;
    /**
     * The four inputs for name, password, email and referral code follow the order of
     * FieldFocusListener kinds 0 to 3.
     */
    public TextInput passwordInput;
    public TextInput emailInput;
    public TextInput refCodeInput;

    // Status row
    public ErrorText errorView;

    // Action button
    public SButton submitButton;
}
