package app.player;

import app.popup.SpeedPopup;

public final class ShowHistoryAction extends jd.h_2 implements id.a_2 {
    public final AudioPlayerView presenter;

    public ShowHistoryAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Object c() {
        // Opens the speed popup first, then marks the popup manager as shown.
        new SpeedPopup(this.presenter.popupManager);
        this.presenter.popupManager.setShown(true);
        return yc.n_2.a;
    }
}
