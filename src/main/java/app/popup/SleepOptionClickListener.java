package app.popup;

import android.view.View;

// listener for timer option, done and cancel clicks
public final class SleepOptionClickListener implements View.OnClickListener {
    // 0..5 are the timer options, 6 is the done button, other values the cancel button
    public final int type;
    public final SleepTimerPopup owner;
    public SleepOptionClickListener(SleepTimerPopup this$0, int type) {
        owner = this$0;
        this.type = type;
    }
    @Override
    public final void onClick(View v) {
        // Options 0..5 share one handler because the popup finds the selection from the clicked
        // view, not from type.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // update selected option
                owner.onOptionSelected(v);
                break;
            case 6:
                // apply the custom timer
                owner.applySleepTimer();
                break;
            // Any other type, such as 7 used by the cancel text, closes without applying a timer.
            default:
                // close the popup
                owner.popupManager.setShown(false);
                break;
        }
    }
}
