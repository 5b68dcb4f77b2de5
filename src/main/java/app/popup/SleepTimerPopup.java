package app.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import app.player.NumberFormatter;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PopupController;
import app.player.SleepCountDownTimer;
import app.language.TextKey;
import app.ui.ButtonTextBinder;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.NumPicker;
import ir.selsavio.app.views.SButton;
import kotlin.jvm.internal.Intrinsics;

/**
 * sleep timer popup: lets the user choose when playback stops. the selected timer is set as a
 * countdown timer on the player service's player
 */
public final class SleepTimerPopup extends BasePopup {

    // UI element: info text view
    public TextView tvInfo;
    /**
     * UI element: timer off radio button; off is also the result in applySleepTimer when no option
     * is checked.
     */
    public RadioButton rbOff;
    // UI element: end of content radio button
    public RadioButton rbEnd;
    // UI element: short timer option radio button
    public RadioButton rbTimer1;
    // UI element: medium length timer option radio button
    public RadioButton rbTimer2;
    // UI element: long timer option radio button
    public RadioButton rbTimer3;
    // UI element: user custom timer setup option
    public RadioButton rbCustom;
    // UI element: user custom timer setup text
    public TextView tvCustom;
    // UI element: number layout panel
    public LinearLayout llNumPick;
    // UI element: hour pick number picker
    public NumPicker npHours;
    // UI element: hour pick text view
    public TextView tvHours;
    // UI element: minutes pick number picker
    public NumPicker npMinutes;
    // UI element: minutes pick text view
    public TextView tvMinutes;
    // UI element: done button
    public SButton sbDone;
    // UI element: cancel button
    public TextView tvCancel;

    // constructor
    public SleepTimerPopup(PopupController popupManager) {
        super(popupManager);
        // attach UI layout and get reference to UI items
        View v = popupManager.attachView(R.layout.popup_media_sleep, this);
        this.view = v;
        // attachView must return the layout; a null view throws here before any lookup.
        Intrinsics.checkNotNull(v);
        // store info text view reference
        View child = v.findViewById(R.id.tvInfo);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.tvInfo)");
        this.tvInfo = (TextView) child;

        // store radio button reference and attach click listeners to them
        child = v.findViewById(R.id.rbOff);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.rbOff)");
        this.rbOff = (RadioButton) child;
        // The type passed to each listener fixes its action: 0..5 select options, 6 applies the
        // custom timer, 7 cancels.
        this.rbOff.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 0)));
        child = v.findViewById(R.id.rbEnd);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.rbEnd)");
        this.rbEnd = (RadioButton) child;
        this.rbEnd.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 1)));
        child = v.findViewById(R.id.rbTimer1);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.rbTimer1)");
        this.rbTimer1 = (RadioButton) child;
        this.rbTimer1.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 2)));
        child = v.findViewById(R.id.rbTimer2);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.rbTimer2)");
        this.rbTimer2 = (RadioButton) child;
        this.rbTimer2.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 3)));
        child = v.findViewById(R.id.rbTimer3);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.rbTimer3)");
        this.rbTimer3 = (RadioButton) child;
        this.rbTimer3.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 4)));
        child = v.findViewById(R.id.rbCustom);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.rbCustom)");
        this.rbCustom = (RadioButton) child;
        this.rbCustom.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 5)));

        // store reference to custom timer text
        child = v.findViewById(R.id.tvCustom);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.tvCustom)");
        this.tvCustom = (TextView) child;

        // store number pick panel layout reference and hide it
        child = v.findViewById(R.id.llNumPick);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.llNumPick)");
        this.llNumPick = (LinearLayout) child;
        // The pickers and the done button are shown only while the custom option is selected.
        this.llNumPick.setVisibility(View.GONE);

        // store reference to hours picker and related text view and set value change listener for
        // the picker
        child = v.findViewById(R.id.npHours);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.npHours)");
        this.npHours = (NumPicker) child;
        // Hours 0..12 and minutes 0..59 cap a custom timer at 12:59, that is 779 minutes.
        this.npHours.setMaxValue(12);
        this.npHours.setMinValue(0);
        this.npHours.setOnValueChangedListener((NumberPicker.OnValueChangeListener) (new SleepPickerListener(this, 0)));
        child = v.findViewById(R.id.tvHours);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.tvHours)");
        this.tvHours = (TextView) child;

        // store reference to minutes picker and related text view and set value change listener for
        // the picker
        child = v.findViewById(R.id.npMinutes);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.npMinutes)");
        this.npMinutes = (NumPicker) child;
        this.npMinutes.setMaxValue(59);
        this.npMinutes.setMinValue(0);

        this.npMinutes.setOnValueChangedListener((NumberPicker.OnValueChangeListener) (new SleepPickerListener(this, 1)));
        child = v.findViewById(R.id.tvMinutes);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.tvMinutes)");
        this.tvMinutes = (TextView) child;

        // store done button reference and set click listener and hide the view
        child = v.findViewById(R.id.sbDone);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.sbDone)");

        this.sbDone = (SButton) child;
        this.sbDone.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 6)));
        this.sbDone.setVisibility(View.GONE);

        // store cancel text and set click listener
        child = v.findViewById(R.id.tvCancel);
        Intrinsics.checkNotNullExpressionValue(child, "v.findViewById(R.id.tvCancel)");
        this.tvCancel = (TextView) child;
        this.tvCancel.setOnClickListener((View.OnClickListener) (new SleepOptionClickListener(this, 7)));

        // initialize UI values
        this.tvInfo.setText(this.getCommonData().lang.get(TextKey.sleepSetting));
        this.rbOff.setText(this.getCommonData().lang.get(TextKey.timerOff));
        this.rbEnd.setText(this.getCommonData().lang.get(TextKey.timerEOC));
        this.rbTimer1.setText(this.getCommonData().lang.get(TextKey.timer15));
        this.rbTimer2.setText(this.getCommonData().lang.get(TextKey.timer30));
        this.rbTimer3.setText(this.getCommonData().lang.get(TextKey.timer60));
        this.rbCustom.setText(this.getCommonData().lang.get(TextKey.timerCustom));
        this.tvHours.setText(this.getCommonData().lang.get(TextKey.hour));
        this.tvMinutes.setText(this.getCommonData().lang.get(TextKey.minute));
        ButtonTextBinder.setButtonText(this.getCommonData().lang, TextKey.register, "D.lang.get(Key.register)", this.sbDone);
        this.tvCancel.setText(this.getCommonData().lang.get(TextKey.refuse));


        // Fills the custom time text from the pickers' current values so it is set before any
        // picker change.
        this.updateCustomTimeText();
    }


    // apply the selected option to the player, close the popup and refresh the player panel
    public final void applySleepTimer() {
        // -1 marks off and is kept when nothing is checked, -2 marks end of content, any other
        // value is minutes.
        int timer = -1;

        if (this.rbEnd.isChecked()) {
            timer = -2;
        } else if (this.rbTimer1.isChecked()) {
            timer = 15;
        } else if (this.rbTimer2.isChecked()) {
            timer = 30;
        } else if (this.rbTimer3.isChecked()) {
            timer = 60;
        } else if (this.rbCustom.isChecked()) {
            NumberPicker picker = this.npMinutes;
            if (this.npMinutes == null)
                Intrinsics.throwUninitializedPropertyAccessException("npMinutes");

            int minutes = picker.getValue();
            picker = this.npHours;
            if (this.npHours == null)
                Intrinsics.throwUninitializedPropertyAccessException("npHours");

            // Custom time in minutes: 1 hour and 30 minutes give 30 + 1 * 60 = 90.
            timer = minutes + picker.getValue() * 60;
        }

        // Needs a player on the player service; a null player throws here before the popup closes.
        PlaybackState player = PlayerService.player;
        Intrinsics.checkNotNull(player);
        // The old countdown is cancelled first so a new choice, including off, never leaves it
        // running.
        if (player.hideTimer != null) {
            Intrinsics.checkNotNull(player.hideTimer);
            player.hideTimer.cancel();
        }

        // Negative markers are stored as the state without starting a countdown.
        if (timer < 0) {
            player.lastState = timer;
        } else {
            // Minutes become seconds for lastState and milliseconds for the timer: 15 gives 900
            // and 900000 ms. A custom 00:00 gives 0, which is not negative, so it starts a
            // zero-length countdown. The largest custom value, 779 minutes, gives 46740000 ms,
            // well within int range.
            timer *= 60;
            player.lastState = timer;
            player.hideTimer = (new SleepCountDownTimer(player, (long) (timer * 1000))).start();
        }

        // The panel is refreshed after closing; a null panel throws only after the timer is
        // already applied.
        popupManager.setShown(false);
        PlayerDragPanel playerPanel = this.getCommonData().activity.playerState;
        Intrinsics.checkNotNull(playerPanel);

        playerPanel.syncBookmarks();
    }

    /**
     * Unchecks every option and checks the clicked view, so exactly one option stays checked.
     */
    public final void onOptionSelected(View v) {
        RadioButton button = this.rbOff;
        if (this.rbOff == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbOff");
        button.setChecked(false);

        button = this.rbEnd;
        if (this.rbEnd == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbEnd");
        button.setChecked(false);

        button = this.rbTimer1;
        if (this.rbTimer1 == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbTimer1");
        button.setChecked(false);

        button = this.rbTimer2;
        if (this.rbTimer2 == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbTimer2");
        button.setChecked(false);

        button = this.rbTimer3;
        if (this.rbTimer3 == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbTimer3");
        button.setChecked(false);

        button = this.rbCustom;
        if (this.rbCustom == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbCustom");
        button.setChecked(false);

        // v must be one of the six radio buttons; any other view fails this cast.
        RadioButton selected = (RadioButton) v;
        selected.setChecked(true);

        RadioButton custom = this.rbCustom;
        if (this.rbCustom == null)
            Intrinsics.throwUninitializedPropertyAccessException("rbCustom");
        // Custom waits for the done button, while every other option is applied and the popup
        // closed at once.
        if (Intrinsics.areEqual(v, custom)) {
            LinearLayout numPick = this.llNumPick;
            if (this.llNumPick == null)
                Intrinsics.throwUninitializedPropertyAccessException("llNumPick");
            numPick.setVisibility(View.VISIBLE);

            SButton done = this.sbDone;
            if (this.sbDone == null)
                Intrinsics.throwUninitializedPropertyAccessException("sbDone");
            done.setVisibility(View.VISIBLE);
        } else {
            LinearLayout numPick = this.llNumPick;
            if (this.llNumPick == null)
                Intrinsics.throwUninitializedPropertyAccessException("llNumPick");
            numPick.setVisibility(View.GONE);

            SButton done = this.sbDone;
            if (this.sbDone == null)
                Intrinsics.throwUninitializedPropertyAccessException("sbDone");
            done.setVisibility(View.GONE);

            this.applySleepTimer();
        }
    }

    /**
     * Shows the picker values as HH:MM, padding single digits: 5 hours and 7 minutes give 05:07.
     */
    public final void updateCustomTimeText() {
        NumberPicker picker = this.npHours;
        if (this.npHours == null)
            Intrinsics.throwUninitializedPropertyAccessException("npHours");

        int h = picker.getValue();
        picker = this.npMinutes;
        if (this.npMinutes == null)
           Intrinsics.throwUninitializedPropertyAccessException("npMinutes");

        int m = picker.getValue();
        // update hour value text
        String hh = Integer.toString(h);
        if (hh.length() == 1) {
            hh = "0" + h;
        }

        // update minutes value text
        String mm = Integer.toString(m);
        if (mm.length() == 1) {
            mm = "0" + m;
           }

        String time = hh  +  ":" +  mm;

        // check language and convert digits for persian language
        if (this.getCommonData().lang.getLanguage() == 1) {
            time = NumberFormatter.format(time);
            Intrinsics.checkNotNullExpressionValue(time, "format(total)");
        }

        TextView custom = this.tvCustom;
        if (this.tvCustom == null)
            Intrinsics.throwUninitializedPropertyAccessException("tvCustom");
        custom.setText(time);
    }
}
