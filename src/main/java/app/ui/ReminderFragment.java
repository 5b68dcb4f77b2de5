/*
 * Shows a reminder switch and a quotes switch, each with a 12-hour time made of hour, minute and
 * AM/PM pickers. onCreateView finds and configures the two matching sets of switch, panel and
 * pickers only once. refreshContent then copies texts from commonData.lang and values from
 * commonData.GI.reminderData into them, and shows each panel only while its switch is on. Switch
 * changes go to ExpandToggleListener and the done button goes to ClickDispatcher. Nothing in this
 * class writes values back to reminderData.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.language.LanguageManager;
import app.language.TextKey;
import ir.selsavio.app.R;
import ir.selsavio.app.views.NumPicker;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;
import kotlin.jvm.internal.Intrinsics;

/**
 * Displays reminder and quote toggles with their time pickers.
 */
public final class ReminderFragment extends BaseFragment {

    /**
     * Inflates and wires the view only on the first call. refreshContent() then reloads the texts
     * and stored values on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kotlin null check: a null inflater throws at once instead of failing inside inflate.
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reminder, container, false);
            init();

            Title title = view.findViewById(R.id.tTitle);
            // Every lookup is checked as soon as it is found, so an id missing from the layout
            // fails here with the lookup text rather than later at first use.
            Intrinsics.checkNotNullExpressionValue(title, "v.findViewById(R.id.tTitle)");
            titleView = title;

            TextView reminderLabel = view.findViewById(R.id.tvReminder);
            Intrinsics.checkNotNullExpressionValue(reminderLabel, "v.findViewById(R.id.tvReminder)");
            reminderText = reminderLabel;

            SwitchCompat aSwitch = view.findViewById(R.id.swReminder);
            Intrinsics.checkNotNullExpressionValue(aSwitch, "v.findViewById(R.id.swReminder)");
            reminderSwitch = aSwitch;
            // The second argument picks the section: 0 is the reminder switch and 1 is the quotes
            // switch.
            aSwitch.setOnCheckedChangeListener(new ExpandToggleListener(this, 0));

            LinearLayout reminderPanel = view.findViewById(R.id.llNP1);
            Intrinsics.checkNotNullExpressionValue(reminderPanel, "v.findViewById(R.id.llNP1)");
            // The reminder time pickers sit in this panel; refreshContent shows or hides it to
            // match reminderSwitch.
            this.panel1 = reminderPanel;

            NumPicker hourPicker1 = view.findViewById(R.id.npHours1);
            Intrinsics.checkNotNullExpressionValue(hourPicker1, "v.findViewById(R.id.npHours1)");
            this.hourPicker1 = hourPicker1;
            // Hours run 1 to 12. Together with the AM/PM picker this gives a 12-hour clock, so a
            // stored hour of 0 is out of range.
            hourPicker1.setMaxValue(12);
            hourPicker1.setMinValue(1);

            NumPicker minutePicker1 = view.findViewById(R.id.npMinutes1);
            Intrinsics.checkNotNullExpressionValue(minutePicker1, "v.findViewById(R.id.npMinutes1)");
            this.minutePicker1 = minutePicker1;
            // Minutes run 0 to 59.
            minutePicker1.setMaxValue(59);
            minutePicker1.setMinValue(0);
            minutePicker1.setFormatter(ZeroPadFormatter.instance);

            NumPicker modePicker1 = view.findViewById(R.id.npMode1);
            Intrinsics.checkNotNullExpressionValue(modePicker1, "v.findViewById(R.id.npMode1)");
            this.modePicker1 = modePicker1;
            modePicker1.setMinValue(0);
            modePicker1.setMaxValue(1);
            // Index 0 shows AM and index 1 shows PM. Stored mode values therefore use 0 for AM and
            // 1 for PM.
            String[] modeValues = new String[]{"AM", "PM"};
            modePicker1.setDisplayedValues(modeValues);

            TextView quotesLabel = view.findViewById(R.id.tvQuotes);
            Intrinsics.checkNotNullExpressionValue(quotesLabel, "v.findViewById(R.id.tvQuotes)");
            quotesText = quotesLabel;

            SwitchCompat quotesSwitch = view.findViewById(R.id.swQuotes);
            Intrinsics.checkNotNullExpressionValue(quotesSwitch, "v.findViewById(R.id.swQuotes)");
            this.quotesSwitch = quotesSwitch;
            // The same listener type as the reminder switch, told apart by 1.
            quotesSwitch.setOnCheckedChangeListener(new ExpandToggleListener(this, 1));

            LinearLayout quotesPanel = view.findViewById(R.id.llNP2);
            Intrinsics.checkNotNullExpressionValue(quotesPanel, "v.findViewById(R.id.llNP2)");
            this.panel2 = quotesPanel;

            // The quotes pickers mirror the reminder ones: hours 1 to 12, minutes 0 to 59 and a
            // 0/1 AM/PM picker, all read from the second set of reminderData values.
            NumPicker hourPicker2 = view.findViewById(R.id.npHours2);
            Intrinsics.checkNotNullExpressionValue(hourPicker2, "v.findViewById(R.id.npHours2)");
            this.hourPicker2 = hourPicker2;
            hourPicker2.setMaxValue(12);
            hourPicker2.setMinValue(1);

            NumPicker minutePicker2 = view.findViewById(R.id.npMinutes2);
            Intrinsics.checkNotNullExpressionValue(minutePicker2, "v.findViewById(R.id.npMinutes2)");
            this.minutePicker2 = minutePicker2;
            minutePicker2.setMaxValue(59);
            minutePicker2.setMinValue(0);
            minutePicker2.setFormatter(ZeroPadNumberFormatter.instance);

            NumPicker modePicker2 = view.findViewById(R.id.npMode2);
            Intrinsics.checkNotNullExpressionValue(modePicker2, "v.findViewById(R.id.npMode2)");
            this.modePicker2 = modePicker2;
            modePicker2.setMinValue(0);
            modePicker2.setMaxValue(1);
            String[] modeValues2 = new String[]{"AM", "PM"};
            modePicker2.setDisplayedValues(modeValues2);

            // ClickDispatcher gets this fragment, so it can reach the public picker and switch
            // fields that hold the chosen values.
            SButton doneButton = view.findViewById(R.id.sbDone);
            Intrinsics.checkNotNullExpressionValue(doneButton, "v.findViewById(R.id.sbDone)");
            this.doneButton = doneButton;
            doneButton.setOnClickListener(new ClickDispatcher(this));
        }

        // Runs even when view was kept from an earlier call, so the stored values are read again
        // each time the screen is shown.
        refreshContent();
        return view;
    }

    /**
     * Reloads texts, switch states and picker values from reminderData each time. Any edits still
     * on screen are overwritten.
     */
    @Override
    public void refreshContent() {
        // Before onCreateView has inflated the layout, there are no views to fill.
        if (view == null) {
            return;
        }

        Title title = titleView;
        if (title == null) {
            // throwUninitializedPropertyAccessException always throws with the given name, so
            // throw null is never reached and only closes the branch. This pattern repeats for
            // every field below, and once onCreateView has run none of them is null.
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        LanguageManager lang = commonData.lang;
        // The same key supplies both the screen title and the reminder label.
        TextKey reminder = TextKey.reminder;
        TitleUtils.setTitleFromLang(lang, reminder, "D.lang.get(Key.reminder)", title);

        TextView reminderLabel = reminderText;
        if (reminderLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvReminder");
            throw null;
        }
        reminderLabel.setText(commonData.lang.get(reminder));

        TextView quotesLabel = quotesText;
        if (quotesLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvQuotes");
            throw null;
        }
        quotesLabel.setText(commonData.lang.get(TextKey.quotes));

        SButton button = doneButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbDone");
            throw null;
        }
        LanguageManager lang2 = commonData.lang;
        TextKey save = TextKey.save;
        // The button text comes from the save key through ButtonTextBinder, just as the title
        // comes through TitleUtils.
        ButtonTextBinder.setButtonText(lang2, save, "D.lang.get(Key.save)", button);

        SwitchCompat swReminder = reminderSwitch;
        if (swReminder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swReminder");
            throw null;
        }
        // setChecked notifies the switch's OnCheckedChangeListener when the state changes. The
        // toggle listener can therefore run during this refresh.
        swReminder.setChecked(commonData.GI.reminderData.getReminder());

        NumPicker npHours1 = hourPicker1;
        if (npHours1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npHours1");
            throw null;
        }
        // Stored values must fall within the picker ranges set in onCreateView: hours 1–12,
        // minutes 0–59, mode 0–1.
        npHours1.setValue(commonData.GI.reminderData.getHour1());

        NumPicker npMinutes1 = minutePicker1;
        if (npMinutes1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMinutes1");
            throw null;
        }
        npMinutes1.setValue(commonData.GI.reminderData.getMinute1());

        NumPicker npMode1 = modePicker1;
        if (npMode1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMode1");
            throw null;
        }
        // Mode 1 selects PM; for example, stored values of 7, 30 and 1 select 7, 30 and PM.
        npMode1.setValue(commonData.GI.reminderData.getMode1());

        SwitchCompat swQuotes = quotesSwitch;
        if (swQuotes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swQuotes");
            throw null;
        }
        // Like the reminder switch, this can notify ExpandToggleListener, here with index 1, when
        // the stored flag differs from what is on screen.
        swQuotes.setChecked(commonData.GI.reminderData.getQuotes());

        NumPicker npHours2 = hourPicker2;
        if (npHours2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npHours2");
            throw null;
        }
        // The quotes pickers read their own getters and do not depend on the reminder values.
        npHours2.setValue(commonData.GI.reminderData.getHour2());

        NumPicker npMinutes2 = minutePicker2;
        if (npMinutes2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMinutes2");
            throw null;
        }
        npMinutes2.setValue(commonData.GI.reminderData.getMinute2());

        NumPicker npMode2 = modePicker2;
        if (npMode2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMode2");
            throw null;
        }
        npMode2.setValue(commonData.GI.reminderData.getMode2());

        // Visibility is set from the switch state after setChecked above, so each panel matches
        // the stored flag. 0 is View.VISIBLE and 8 is View.GONE, which also removes the panel from
        // layout.
        SwitchCompat swReminderCheck = reminderSwitch;
        if (swReminderCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swReminder");
            throw null;
        }
        // isChecked reads the state just loaded from reminderData, so a panel is hidden whenever
        // its flag is stored as off, even if the switch listener showed it during setChecked.
        if (swReminderCheck.isChecked()) {
            LinearLayout panel1 = this.panel1;
            if (panel1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNP1");
                throw null;
            }
            panel1.setVisibility(View.VISIBLE);
        } else {
            LinearLayout panel1 = this.panel1;
            if (panel1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNP1");
                throw null;
            }
            panel1.setVisibility(View.GONE);
        }

        SwitchCompat swQuotesCheck = quotesSwitch;
        if (swQuotesCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swQuotes");
            throw null;
        }
        if (swQuotesCheck.isChecked()) {
            LinearLayout panel2 = this.panel2;
            if (panel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNP2");
                throw null;
            }
            panel2.setVisibility(View.VISIBLE);
        } else {
            LinearLayout panel2 = this.panel2;
            if (panel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llNP2");
                throw null;
            }
            panel2.setVisibility(View.GONE);
        }

        // Runs after every value and visibility change above has been applied.
        NumPicker npHours1View = hourPicker1;
        if (npHours1View == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npHours1");
            throw null;
        }
        // refreshValue is called on all six pickers, including those inside a panel that was just
        // hidden.
        npHours1View.refreshValue();

        NumPicker npMinutes1View = minutePicker1;
        if (npMinutes1View == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMinutes1");
            throw null;
        }
        npMinutes1View.refreshValue();

        NumPicker npMode1View = modePicker1;
        if (npMode1View == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMode1");
            throw null;
        }
        npMode1View.refreshValue();

        NumPicker npHours2View = hourPicker2;
        if (npHours2View == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npHours2");
            throw null;
        }
        npHours2View.refreshValue();

        NumPicker npMinutes2View = minutePicker2;
        if (npMinutes2View == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMinutes2");
            throw null;
        }
        npMinutes2View.refreshValue();

        NumPicker npMode2View = modePicker2;
        if (npMode2View == null) {
            Intrinsics.throwUninitializedPropertyAccessException("npMode2");
            throw null;
        }
        npMode2View.refreshValue();
    }

    @Override
    public void onBack() {
        // Only leaves the screen. Nothing in this method writes the picker or switch values back.
        commonData.activity.popFragment();
    }


    /**
     * Left empty; all setup happens in onCreateView and refreshContent.
     */
    @Override
    public void onViewReady() {
    }

    /**
     * These view references are set once in onCreateView and kept with view. They stay null until
     * then, which is what the checks in refreshContent test.
     */
    public Title titleView;
    public TextView reminderText;
    public TextView quotesText;
    public SButton doneButton;
    public SwitchCompat reminderSwitch;
    public SwitchCompat quotesSwitch;
    /**
     * panel1 goes with reminderSwitch and panel2 with quotesSwitch; after a refresh each is
     * VISIBLE only while its switch is checked.
     */
    public LinearLayout panel1;
    public LinearLayout panel2;
    /**
     * Pickers ending in 1 belong to the reminder and those ending in 2 belong to quotes. Each set
     * is hour 1 to 12, minute 0 to 59 and mode 0 for AM or 1 for PM.
     */
    public NumPicker hourPicker1;
    public NumPicker minutePicker1;
    public NumPicker modePicker1;
    public NumPicker hourPicker2;
    public NumPicker minutePicker2;
    public NumPicker modePicker2;
}
