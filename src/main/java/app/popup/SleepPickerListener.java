package app.popup;

import android.widget.NumberPicker;

// listener class for number picker value set up
public final class SleepPickerListener implements NumberPicker.OnValueChangeListener {
    // 0 for the hours picker, 1 for the minutes picker
    public final int type;
    public final SleepTimerPopup owner;
    /**
     * Both pickers share one action: type is stored, but the text is rebuilt from both pickers
     * whichever changed.
     */
    public SleepPickerListener(SleepTimerPopup this$0, int type) {
        owner = this$0;
        this.type = type;
    }
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        owner.updateCustomTimeText();
    }
}
