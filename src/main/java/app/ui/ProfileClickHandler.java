/*
 * Handles taps on an edit-profile screen, and the constructor's int picks the behavior: 0 submits
 * the form, 1 selects the male radio button, any other value selects the female one. Submitting
 * checks name, email and phone in that order and stops at the first failure, putting its message
 * in the screen's error text and showing it. When all three pass, it shows the submit button's
 * loading state, turns the picked birth date into Unix seconds, sends an editUser request and
 * hands the call to a ProfileSaveCallback along with the entered values. Every view comes from a
 * field on EditProfileFragment, and an unset field throws an uninitialized-property exception.
 */
package app.ui;

import android.view.View;
import android.widget.NumberPicker;

import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.MRadioButton;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;

import app.language.TextKey;
import app.player.InputValidator;
import app.player.NumberFormatter;
import network.api.ApiCall;
import network.api.ApiService;
import network.api.ApiResponse;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class ProfileClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 submits, 1 chooses male, anything else chooses female.
     */
    public final int action;
    public final EditProfileFragment screen;

    public ProfileClickHandler(EditProfileFragment editProfileFragment, int i) {
        this.action = i;
        this.screen = editProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        int i;
        Integer num;
        int i2;
        String str2;
        ErrorText errorText;
        switch (this.action) {
            case 0:
                EditProfileFragment editProfileFragment = this.screen;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                TextInput textInput = editProfileFragment.tiName;
                if (textInput != null) {
                    String obj = textInput.get().getText().toString();
                    // validateName returns an error message for a bad name and null for a good
                    // one; it is called again below to get the text to show.
                    if (InputValidator.validateName(obj) != null) {
                        ErrorText errorText2 = editProfileFragment.errorText;
                        if (errorText2 != null) {
                            String validateName = InputValidator.validateName(obj);
                            Intrinsics.checkNotNull(validateName);
                            errorText2.setText(validateName);
                            errorText = editProfileFragment.errorText;
                            if (errorText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("erError");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                    } else {
                        TextInput textInput2 = editProfileFragment.tiEmail;
                        if (textInput2 != null) {
                            String obj2 = textInput2.get().getText().toString();
                            // An empty email is allowed: i becomes 1 and the validity check below
                            // is skipped. A non-empty email must pass isValidEmail.
                            if (obj2.length() <= 0) {
                                i = 1;
                            } else {
                                i = 0;
                            }
                            if (!InputValidator.isValidEmail(obj2) && i == 0) {
                                ErrorText errorText3 = editProfileFragment.errorText;
                                if (errorText3 != null) {
                                    String str3 = editProfileFragment.commonData.lang.get(TextKey.invalidEmail);
                                    Intrinsics.checkNotNullExpressionValue(str3, "D.lang.get(Key.invalidEmail)");
                                    errorText3.setText(str3);
                                    errorText = editProfileFragment.errorText;
                                    if (errorText == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("erError");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                                    throw null;
                                }
                            } else {
                                TextInput textInput3 = editProfileFragment.tiPhone;
                                if (textInput3 != null) {
                                    // The phone is normalized first, and that normalized string is
                                    // both the one validated and the one sent.
                                    String normalize = NumberFormatter.normalize(textInput3.get().getText().toString());
                                    Intrinsics.checkNotNullExpressionValue(normalize, "phone");
                                    if (InputValidator.isValidPhoneNumber(normalize)) {
                                        SButton sButton = editProfileFragment.submitButton;
                                        if (sButton != null) {
                                            // Loading starts only once every check has passed.
                                            sButton.showLoading();
                                            // The phone goes into the request only when it differs
                                            // from the user's current mobile; an unchanged number
                                            // is sent as null.
                                            if (Intrinsics.areEqual(editProfileFragment.commonData.GI.user.mobile, normalize)) {
                                                str2 = null;
                                            } else {
                                                str2 = normalize;
                                            }
                                            ApiService apiService = editProfileFragment.getApiInterface();
                                            String token = editProfileFragment.commonData.token;
                                            MRadioButton maleButton = editProfileFragment.maleRadio;
                                            if (maleButton == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("rbMale");
                                                throw null;
                                            }
                                            // Gender is sent as 1 for male, 0 for female and null
                                            // when neither button is checked; male is read first,
                                            // so it wins if both are checked.
                                            if (maleButton.getChecked()) {
                                                i2 = 1;
                                                num = Integer.valueOf(i2);
                                            } else {
                                                MRadioButton femaleButton = editProfileFragment.femaleRadio;
                                                if (femaleButton == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("rbFemale");
                                                    throw null;
                                                }
                                                if (!femaleButton.getChecked()) {
                                                    num = null;
                                                } else {
                                                    i2 = 0;
                                                    num = Integer.valueOf(i2);
                                                }
                                            }
                                            NumberPicker yearPicker = editProfileFragment.yearPicker;
                                            if (yearPicker == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("npYear");
                                                throw null;
                                            }
                                            int year = yearPicker.getValue();
                                            NumberPicker monthPicker = editProfileFragment.monthPicker;
                                            if (monthPicker == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("npMonth");
                                                throw null;
                                            }
                                            int month = monthPicker.getValue();
                                            NumberPicker dayPicker = editProfileFragment.dayPicker;
                                            if (dayPicker == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("npDay");
                                                throw null;
                                            }
                                            int day = dayPicker.getValue();
                                            // Convert the picked Jalali date to a Gregorian date
                                            int gregorianYear;
                                            // Years after 979 are rebased: the Gregorian base
                                            // becomes 1600 and 979 is taken off the year, while
                                            // earlier years use base 621.
                                            if (year > 979) {
                                                gregorianYear = 1600;
                                                year -= 979;
                                            } else {
                                                gregorianYear = 621;
                                            }
                                            // Counts days as 365 per year, 8 extra per full
                                            // 33-year cycle, (year % 33 + 3) / 4 for the partial
                                            // cycle, a fixed 78, the day, and the days of earlier
                                            // months (31 each for months 1 to 6, then 186 plus 30
                                            // each). Example: 1400/1/1 gives year 421 and 153665 +
                                            // 96 + 7 + 78 + 1 + 0 = 153847.
                                            int days = year * 365;
                                            days = year / 33 * 8 + days;
                                            days = (year % 33 + 3) / 4 + days + 78 + day
                                                    + (month < 7 ? (month - 1) * 31 : (month - 7) * 30 + 186);
                                            // Removes whole 400-year blocks of 146097 days; in the
                                            // example one block moves the year to 2000 and leaves
                                            // 7750 days.
                                            gregorianYear = days / 146097 * 400 + gregorianYear;
                                            days %= 146097;
                                            // Beyond the first 36524 days of a block, a day is
                                            // taken off before counting 36524-day centuries and
                                            // put back from day 365 on, because century years
                                            // outside the 400 rule have no leap day. The example
                                            // skips this, since 7750 is not above 36524.
                                            if (days > 36524) {
                                                days--;
                                                gregorianYear = days / 36524 * 100 + gregorianYear;
                                                days %= 36524;
                                                if (days >= 365) {
                                                    days++;
                                                }
                                            }
                                            // Then come 4-year blocks of 1461 days and single
                                            // 365-day years. In the example that gives 2020 with
                                            // 445 days left, then 444 splits into 1 year and 79
                                            // days, so day 80 of 2021.
                                            gregorianYear = days / 1461 * 4 + gregorianYear;
                                            days %= 1461;
                                            if (days > 365) {
                                                days--;
                                                gregorianYear += days / 365;
                                                days %= 365;
                                            }
                                            int dayOfMonth = days + 1;
                                            // Index 0 holds 0, so the first loop pass subtracts
                                            // nothing and gregorianMonth ends as a 1-based month;
                                            // February follows the Gregorian leap rule.
                                            int[] monthDays = {0, 31, gregorianYear % 4 == 0 && gregorianYear % 100 != 0 || gregorianYear % 400 == 0 ? 29 : 28, 31, 30, 31,
                                                    30, 31, 31, 30, 31, 30, 31};
                                            int gregorianMonth;
                                            // Subtracts month lengths until the day fits: day 80
                                            // of 2021 minus 31 and 28 leaves 21 in month 3, i.e.
                                            // 21 March 2021.
                                            for (gregorianMonth = 0; gregorianMonth < 13; gregorianMonth++) {
                                                int length = monthDays[gregorianMonth];
                                                if (dayOfMonth <= length) {
                                                    break;
                                                }
                                                dayOfMonth -= length;
                                            }
                                            int[] date = {gregorianYear, gregorianMonth, dayOfMonth};
                                            Calendar calendar = Calendar.getInstance();
                                            // Calendar months are 0-based, hence the minus 1. The
                                            // time of day stays that of the current moment, and
                                            // dividing by 1000 turns milliseconds into seconds.
                                            calendar.set(date[0], date[1] - 1, date[2]);
                                            Call<ApiResponse> editUser = apiService.editUser(token, obj, obj2, str2, num, calendar.getTimeInMillis() / 1000);
                                            ApiCall apiRequest = new ApiCall(editUser);
                                            // The callback gets the request plus the entered name,
                                            // email and the full normalized phone, not the
                                            // possibly null phone that was sent.
                                            apiRequest.setListener(new ProfileSaveCallback(apiRequest, editProfileFragment, obj, obj2, normalize)).start();
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("sbEdit");
                                        throw null;
                                    } else {
                                        ErrorText errorText4 = editProfileFragment.errorText;
                                        if (errorText4 != null) {
                                            String str4 = editProfileFragment.commonData.lang.get(TextKey.invalidPhone);
                                            Intrinsics.checkNotNullExpressionValue(str4, "D.lang.get(Key.invalidPhone)");
                                            errorText4.setText(str4);
                                            errorText = editProfileFragment.errorText;
                                            if (errorText == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("erError");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("tiPhone");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tiEmail");
                            throw null;
                        }
                    }
                    // Reached only through the three validation failures, and each of them set its
                    // message just before.
                    errorText.show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tiName");
                    throw null;
                }
            case 1:
                EditProfileFragment editProfileFragment2 = this.screen;
                Intrinsics.checkNotNullParameter(editProfileFragment2, "this$0");
                MRadioButton mRadioButton = editProfileFragment2.maleRadio;
                if (mRadioButton != null) {
                    // Selecting one button clears the other by hand, which keeps the pair
                    // exclusive; an unset male field throws before anything changes.
                    mRadioButton.setChecked(true);
                    MRadioButton mRadioButton2 = editProfileFragment2.femaleRadio;
                    if (mRadioButton2 != null) {
                        mRadioButton2.setChecked(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rbFemale");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rbMale");
                    throw null;
                }
            default:
                EditProfileFragment editProfileFragment3 = this.screen;
                Intrinsics.checkNotNullParameter(editProfileFragment3, "this$0");
                MRadioButton mRadioButton3 = editProfileFragment3.maleRadio;
                if (mRadioButton3 != null) {
                    // Mirror of the male branch: male is cleared and female checked.
                    mRadioButton3.setChecked(false);
                    MRadioButton mRadioButton4 = editProfileFragment3.femaleRadio;
                    if (mRadioButton4 != null) {
                        mRadioButton4.setChecked(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rbFemale");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rbMale");
                    throw null;
                }
        }
    }
}
