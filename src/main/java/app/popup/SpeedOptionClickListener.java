package app.popup;

import android.view.View;

// listener for play rate option click event
public final class SpeedOptionClickListener implements View.OnClickListener {
    // 0..5 are the play rate options, other values close the popup
    public final int type;
    public final SpeedPopup owner;
    public SpeedOptionClickListener(SpeedPopup this$0, int type) {
        owner = this$0;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        // check option type and set player new rate
        switch (type) {
            case 0:
                owner.setPlaybackSpeed(0.75f);
                break;

            case 1:
                owner.setPlaybackSpeed(1.0f);
                break;

            case 2:
                owner.setPlaybackSpeed(1.25f);
                break;

            case 3:
                owner.setPlaybackSpeed(1.5f);
                break;

            case 4:
                owner.setPlaybackSpeed(1.75f);
                break;

            case 5:
                owner.setPlaybackSpeed(2.0f);
                break;

            default:
                // close the popup
                owner.popupManager.setShown(false);
                break;
        }
    }
}
