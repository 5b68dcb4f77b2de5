/*
 * Profile edit form for the user held in commonData.GI.user: name, email, phone, gender, and a
 * birth date set on day, month and year pickers. onCreateView inflates the layout once, binds
 * every view to a field, attaches listeners that are handed this fragment, then calls
 * refreshContent. refreshContent defers its work to a 10 ms CountDownTimer. The timer's onFinish
 * copies the user's values into the inputs, sets localized texts, checks a gender radio and
 * converts the stored birth time to Persian calendar values for the pickers. focusInput tints all
 * three inputs and clears the tint on the one named.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.selsavio.app.R;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.MRadioButton;
import ir.selsavio.app.views.NumPicker;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import ir.selsavio.app.views.Title;

import app.language.LanguageManager;
import app.language.TextKey;
import app.util.PersianCalendar;

import java.util.Calendar;

public final class EditProfileFragment extends BaseFragment {
    /**
     * The three text inputs. Each wraps a view reached through get(), which receives the focus
     * listener, the text watcher, the text and the hint.
     */
    public TextInput tiName;
    public TextInput tiEmail;
    public TextInput tiPhone;

    public Title titleView;
    public TextView infoText;
    public ErrorText errorText;
    /**
     * refreshContent checks one of these two radios, and it does so only when gender is 1 or 0.
     */
    public MRadioButton maleRadio;
    public MRadioButton femaleRadio;
    public SButton submitButton;

    public TextView birthDateLabel;
    public TextView yearLabel;
    public TextView monthLabel;
    public TextView dayLabel;
    public TextView maleLabel;
    public TextView femaleLabel;

    /**
     * Year, month and day pickers. Their ranges and formatters are set once in onCreateView; their
     * values are set on each refresh.
     */
    public NumPicker yearPicker;
    public NumPicker monthPicker;
    public NumPicker dayPicker;

    /**
     * Constant 0, assigned in the static block rather than at the declaration.
     */
    public static final int MODE_NONE;

    static {
        MODE_NONE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // The view is kept across calls. When it exists, the listeners and ranges are already set,
        // so only the content is refreshed.
        if (view != null) {
            refreshContent();
            return view;
        }

        // Inflated without attaching to the container. init runs before any view is looked up.
        view = inflater.inflate(R.layout.fragment_edit, container, false);
        init();

        // Asserts that inflation gave a view before findViewById is called on it.
        Intrinsics.checkNotNull(view);
        View v = view;
        View findViewById = v.findViewById(R.id.tTitle);
        // Each lookup is asserted non-null with the id in the message, then cast to the field's
        // widget type. A different widget type in the layout fails with ClassCastException.
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tTitle)");
        titleView = (Title) findViewById;
        View findViewById2 = v.findViewById(R.id.tvInfo);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.tvInfo)");
        infoText = (TextView) findViewById2;
        View findViewById3 = v.findViewById(R.id.tiName);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "v.findViewById(R.id.tiName)");
        tiName = (TextInput) findViewById3;
        // Each input gets its own focus listener; the second argument is 0, 1 and 2 for name,
        // email and phone.
        tiName.get().setOnFocusChangeListener(new ProfileFieldFocusListener(this, 0));
        TextInput tiNameInput;
        tiNameInput = tiName;
        // Kotlin-style lateinit check: throwUninitializedPropertyAccessException always throws,
        // and the throw null that follows only lets Java see that the branch ends.
        if (tiNameInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiName");
            throw null;
        }
        // Text watchers are added after the focus listener. Each input uses a different watcher
        // class, and every watcher is given this fragment.
        tiNameInput.get().addTextChangedListener(new FormErrorWatcher(this));

        View findViewById4 = v.findViewById(R.id.tiEmail);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "v.findViewById(R.id.tiEmail)");
        TextInput et_email = (TextInput) findViewById4;
        tiEmail = et_email;
        tiEmail.get().setOnFocusChangeListener(new ProfileFieldFocusListener(this, 1));
        TextInput tiEmailInput;
        tiEmailInput = tiEmail;
        if (tiEmailInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
            throw null;
        }
        tiEmailInput.get().addTextChangedListener(new NameErrorWatcher(this));

        View findViewById5 = v.findViewById(R.id.tiPhone);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "v.findViewById(R.id.tiPhone)");
        TextInput et_phone = (TextInput) findViewById5;
        this.tiPhone = et_phone;
        tiPhone.get().setOnFocusChangeListener(new ProfileFieldFocusListener(this, 2));
        TextInput tiPhoneInput;
        tiPhoneInput = tiPhone;
        if (tiPhoneInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
            throw null;
        }
        tiPhoneInput.get().addTextChangedListener(new PhoneTextWatcher2(this));

        View findViewById6 = v.findViewById(R.id.erError);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "v.findViewById(R.id.erError)");
        ErrorText erError;
        erError = (ErrorText) findViewById6;
        errorText = erError;

        View findViewById7 = v.findViewById(R.id.sbEdit);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "v.findViewById(R.id.sbEdit)");
        submitButton = (SButton) findViewById7;
        SButton sbEdit;
        sbEdit = submitButton;
        if (sbEdit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbEdit");
            throw null;
        }
        // Submit uses handler index 0; the male and female rows below use indexes 1 and 2 of the
        // same class.
        sbEdit.setOnClickListener(new ProfileClickHandler(this, 0));

        View findViewById8 = v.findViewById(R.id.tvMale);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "v.findViewById(R.id.tvMale)");
        maleLabel = (TextView) findViewById8;
        View findViewById9 = v.findViewById(R.id.rbMale);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "v.findViewById(R.id.rbMale)");
        maleRadio = (MRadioButton) findViewById9;
        View findViewById10 = v.findViewById(R.id.llMale);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "v.findViewById(R.id.llMale)");
        View.OnClickListener listener = new ProfileClickHandler(this, 1);
        // The listener is set on the llMale row container rather than on rbMale itself.
        findViewById10.setOnClickListener(listener);

        View findViewById11 = v.findViewById(R.id.tvFemale);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "v.findViewById(R.id.tvFemale)");
        femaleLabel = (TextView) findViewById11;
        View findViewById12 = v.findViewById(R.id.rbFemale);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "v.findViewById(R.id.rbFemale)");
        femaleRadio = (MRadioButton) findViewById12;
        View findViewById13 = v.findViewById(R.id.llFemale);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "v.findViewById(R.id.llFemale)");
        View.OnClickListener listener2 = new ProfileClickHandler(this, 2);
        findViewById13.setOnClickListener(listener2);

        View findViewById14 = v.findViewById(R.id.tvBirthDate);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "v.findViewById(R.id.tvBirthDate)");
        // The birth-date labels are bound here and get their text in refreshContent.
        birthDateLabel = (TextView) findViewById14;
        View findViewById15 = v.findViewById(R.id.tvDay);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "v.findViewById(R.id.tvDay)");
        dayLabel = (TextView) findViewById15;
        View findViewById16 = v.findViewById(R.id.tvMonth);
        Intrinsics.checkNotNullExpressionValue(findViewById16, "v.findViewById(R.id.tvMonth)");
        monthLabel = (TextView) findViewById16;
        View findViewById17 = v.findViewById(R.id.tvYear);
        Intrinsics.checkNotNullExpressionValue(findViewById17, "v.findViewById(R.id.tvYear)");
        yearLabel = (TextView) findViewById17;

        View findViewById18 = v.findViewById(R.id.npDay);
        Intrinsics.checkNotNullExpressionValue(findViewById18, "v.findViewById(R.id.npDay)");
        dayPicker = (NumPicker) findViewById18;
        NumPicker npDay;
        npDay = dayPicker;
        if (npDay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npDay");
            throw null;
        }
        // Days range from 1 to 31 for every month. Nothing in this file narrows the range to the
        // chosen month.
        npDay.setMaxValue(31);
        NumPicker npDay2;
        npDay2 = dayPicker;
        if (npDay2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npDay");
            throw null;
        }
        npDay2.setMinValue(1);
        NumPicker npDay3;
        npDay3 = dayPicker;
        if (npDay3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npDay");
            throw null;
        }
        // Each picker gets a PersianNumberFormatter with its own index: 0 for day, 1 for month, 2
        // for year.
        npDay3.setFormatter(new PersianNumberFormatter(this, 0));

        View findViewById19 = v.findViewById(R.id.npMonth);
        Intrinsics.checkNotNullExpressionValue(findViewById19, "v.findViewById(R.id.npMonth)");
        monthPicker = (NumPicker) findViewById19;
        NumPicker npMonth;
        npMonth = monthPicker;
        if (npMonth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMonth");
            throw null;
        }
        // Months run from 1 to 12.
        npMonth.setMaxValue(12);
        NumPicker npMonth2;
        npMonth2 = monthPicker;
        if (npMonth2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMonth");
            throw null;
        }
        npMonth2.setMinValue(1);
        NumPicker npMonth3;
        npMonth3 = monthPicker;
        if (npMonth3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMonth");
            throw null;
        }
        npMonth3.setFormatter(new PersianNumberFormatter(this, 1));

        View findViewById20 = v.findViewById(R.id.npYear);
        Intrinsics.checkNotNullExpressionValue(findViewById20, "v.findViewById(R.id.npYear)");
        yearPicker = (NumPicker) findViewById20;
        // Years span 1000 to 3000. As with the day and month pickers, the maximum is set before
        // the minimum.
        int maxYear = 3000;
        NumPicker npYear;
        npYear = yearPicker;
        if (npYear == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npYear");
            throw null;
        }
        npYear.setMaxValue(maxYear);
        NumPicker npYear2;
        npYear2 = yearPicker;
        if (npYear2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npYear");
            throw null;
        }
        npYear2.setMinValue(1000);
        NumPicker npYear3;
        npYear3 = yearPicker;
        if (npYear3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npYear");
            throw null;
        }
        int defaultYear = 1300;
        // 1300 lies inside 1000 to 3000. It is what the year picker shows until the deferred
        // refresh sets the converted birth year.
        npYear3.setValue(defaultYear);
        NumPicker npYear4;
        npYear4 = yearPicker;
        if (npYear4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npYear");
            throw null;
        }
        npYear4.setFormatter(new PersianNumberFormatter(this, 2));

        // Even the first display goes through refreshContent, so the fields are filled only after
        // its timer fires.
        refreshContent();
        return view;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onBack() {
        // Back removes this fragment through the activity's fragment stack.
        commonData.activity.popFragment();
    }

    /**
     * Tints all three inputs, then clears the tint on the one named "name", "email" or "phone".
     * For example, focusInput("email") leaves name and phone tinted and email untinted. Any other
     * string leaves all three tinted, and a null field throws NullPointerException from the string
     * switch.
     */
    public final void focusInput(String field) {
        TextInput textInput = tiName;
        if (textInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiName");
            throw null;
        }
        textInput.applyTint();
        TextInput textInput2 = tiEmail;
        if (textInput2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
            throw null;
        }
        textInput2.applyTint();
        TextInput textInput3 = tiPhone;
        if (textInput3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
            throw null;
        }
        textInput3.applyTint();

        TextInput target = null;
        switch (field) {
            case "name":
                target = tiName;
                break;
            case "email":
                target = tiEmail;
                break;
            case "phone":
                target = tiPhone;
                break;
        }

        // target is null here only when field matched no case.
        if (target == null) {
            return;
        }
        target.clearTint();
    }

    /**
     * Nothing runs before the view exists. Otherwise a one-shot CountDownTimer with a 10 ms span
     * and a 10 ms interval is built, and only its onFinish does any work. The filling therefore
     * happens after this call returns, not inside it.
     */
    @Override
    public void refreshContent() {
        if (view == null) return;
        // The anonymous subclass reads the fragment's view fields directly, and each read still
        // checks for null.
        CountDownTimer countDownTimer = new CountDownTimer(10L, 10L) {
            @Override
            public void onFinish() {
                SButton sbEdit;
                sbEdit = submitButton;
                if (sbEdit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sbEdit");
                    throw null;
                }
                // The submit spinner is stopped first, then focusInput marks the name input.
                sbEdit.hideLoading();
                EditProfileFragment.this.focusInput("name");

                TextInput textInput;
                textInput = tiName;
                if (textInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiName");
                    throw null;
                }
                // setText replaces whatever the user typed with the stored values each time
                // refreshContent runs.
                textInput.get().setText(commonData.GI.user.name);
                textInput = tiEmail;
                if (textInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
                    throw null;
                }
                textInput.get().setText(commonData.GI.user.email);
                textInput = tiPhone;
                if (textInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
                    throw null;
                }
                textInput.get().setText(commonData.GI.user.mobile);

                Title title;
                // key is a description string passed along with TextKey.edit; the lookup itself
                // goes through commonData.lang.
                String key = "D.lang.get(Key.edit)";
                title = titleView;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                    throw null;
                }
                TitleUtils.setTitleFromLang(commonData.lang, TextKey.edit, key, title);
                TextView infoView;
                infoView = infoText;
                if (infoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
                    throw null;
                }
                // Labels and hints are set from commonData.lang on every refresh, so they follow
                // the language current at that moment.
                infoView.setText(commonData.lang.get(TextKey.inputExactInfo));
                TextInput tiNameView;
                tiNameView = tiName;
                if (tiNameView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiName");
                    throw null;
                }
                tiNameView.get().setHint(commonData.lang.get(TextKey.hintUsername));
                TextInput tiEmailView;
                tiEmailView = tiEmail;
                if (tiEmailView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
                    throw null;
                }
                tiEmailView.get().setHint(commonData.lang.get(TextKey.hintEmail));
                TextInput tiPhoneView;
                tiPhoneView = tiPhone;
                if (tiPhoneView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
                    throw null;
                }
                tiPhoneView.get().setHint(commonData.lang.get(TextKey.hintPhone));
                SButton sbEditView;
                sbEditView = submitButton;
                if (sbEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sbEdit");
                    throw null;
                }
                TextKey sendInfo = TextKey.sendInfo;
                LanguageManager lang2 = commonData.lang;
                // The button follows the same pattern: a TextKey, a description string and the
                // target view.
                ButtonTextBinder.setButtonText(lang2, sendInfo, "D.lang.get(Key.sendInfo)", sbEditView);
                ErrorText erErrorView;
                erErrorView = errorText;
                if (erErrorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                    throw null;
                }
                // Any error text left on screen is hidden on each refresh.
                erErrorView.hide();
                TextView tvMale;
                tvMale = maleLabel;
                if (tvMale == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvMale");
                    throw null;
                }
                tvMale.setText(commonData.lang.get(TextKey.male));
                TextView tvFemale;
                tvFemale = femaleLabel;
                if (tvFemale == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvFemale");
                    throw null;
                }
                tvFemale.setText(commonData.lang.get(TextKey.female));
                // Gender 1 checks male and unchecks female, and 0 does the opposite. Any other
                // value, such as 2, leaves both radios as they were.
                int gender = commonData.GI.user.gender;
                if (gender == 1) {
                    MRadioButton mrbMale;
                    mrbMale = maleRadio;
                    if (mrbMale == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rbMale");
                        throw null;
                    }
                    mrbMale.setChecked(true);
                    mrbMale = femaleRadio;
                    if (mrbMale == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rbFemale");
                        throw null;
                    }
                    mrbMale.setChecked(false);
                } else if (gender == 0) {
                    MRadioButton mrbMale;
                    mrbMale = maleRadio;
                    if (mrbMale == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rbMale");
                        throw null;
                    }
                    mrbMale.setChecked(false);
                    mrbMale = femaleRadio;
                    if (mrbMale == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rbFemale");
                        throw null;
                    }
                    mrbMale.setChecked(true);
                }

                TextView tvBirthdateView;
                tvBirthdateView = birthDateLabel;
                if (tvBirthdateView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvBirthDate");
                    throw null;
                }
                // The birth-date caption and the day, month and year labels are localized like the
                // other texts.
                tvBirthdateView.setText(commonData.lang.get(TextKey.birthDate));
                TextView tvDayView;
                tvDayView = dayLabel;
                if (tvDayView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvDay");
                    throw null;
                }
                tvDayView.setText(commonData.lang.get(TextKey.day));
                TextView tvMonthView;
                tvMonthView = monthLabel;
                if (tvMonthView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvMonth");
                    throw null;
                }
                tvMonthView.setText(commonData.lang.get(TextKey.month));
                TextView tvYearView;
                tvYearView = yearLabel;
                if (tvYearView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvYear");
                    throw null;
                }
                tvYearView.setText(commonData.lang.get(TextKey.year));

                Calendar cal = Calendar.getInstance();
                // birthDate is read as seconds and scaled to milliseconds. Calendar.getInstance
                // uses the device's default time zone, so the fields read back depend on it. For
                // example, a birthDate of 0 in a UTC zone gives year 1970, month 0, day 1.
                cal.setTimeInMillis(commonData.GI.user.birthDate * 1000);
                // MONTH counts from 0, so January gives 0 and +1 turns it into 1. The result is read
                // as year, month, day.
                int[] pc = PersianCalendar.fromGregorian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                NumberPicker npYearView;
                npYearView = yearPicker;
                if (npYearView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("npYear");
                    throw null;
                }
                npYearView.setValue(pc[0]);
                npYearView = monthPicker;
                if (npYearView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("npMonth");
                    throw null;
                }
                npYearView.setValue(pc[1]);
                npYearView = dayPicker;
                if (npYearView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("npDay");
                    throw null;
                }
                npYearView.setValue(pc[2]);

                NumPicker numPicker;
                numPicker = yearPicker;
                if (numPicker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("npYear");
                    throw null;
                }
                // Each NumPicker is refreshed only after all three values have been set.
                numPicker.refreshValue();
                numPicker = monthPicker;
                if (numPicker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("npMonth");
                    throw null;
                }
                numPicker.refreshValue();
                numPicker = dayPicker;
                if (numPicker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("npDay");
                    throw null;
                }
                numPicker.refreshValue();
            }

            @Override
            public void onTick(long l) {
            }
        };
        // The timer is started but not stored, so two quick calls to refreshContent schedule two
        // fills.
        countDownTimer.start();
    }
}
