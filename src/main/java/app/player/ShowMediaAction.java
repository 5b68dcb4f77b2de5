package app.player;

import ir.selsavio.app.services.PlayerService;
import app.language.TextKey;
import app.popup.GiftPopup;

public final class ShowMediaAction extends jd.h_2 implements id.a_2 {
    public final AudioPlayerView presenter;

    public ShowMediaAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Object c() {
        // Without a login, the player collapses and registration opens instead of the gift popup.
        if (k1.a_2.a((Object) this.presenter.commonData.mobile, (Object) "missing")) {
            DragPanel dragPanel = this.presenter.commonData.activity.playerDragPanel;
            k1.a_2.c(dragPanel);
            dragPanel.collapse(false);
            AudioPlayerView audioPlayerView = this.presenter;
            String string = audioPlayerView.commonData.lang.get(TextKey.loginFirst);
            k1.a_2.d(string, "D.lang.get(Key.loginFirst)");
            audioPlayerView.openRegisterPage(string);
        } else {
            KeyValueBundle keyValueBundle = this.presenter.commonData.msgBundle;
            PlaybackController playerController = PlayerService.player;
            k1.a_2.c(playerController);
            // The current media is stored under "media" in the shared bundle before the gift popup
            // is created.
            keyValueBundle.put("media", playerController.media);
            // Only constructing the popup matters here; no reference to it is kept.
            new GiftPopup(this.presenter.popupManager);
            this.presenter.popupManager.setShown(true);
        }
        return yc.n_2.a;
    }
}
