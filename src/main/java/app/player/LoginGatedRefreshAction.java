package app.player;

import app.language.TextKey;

public final class LoginGatedRefreshAction extends jd.h_2 implements id.a_2 {
    public final AudioPlayerView presenter;

    public LoginGatedRefreshAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Object c() {
        // A mobile value of "missing" collapses the player and opens registration. Otherwise the
        // favorite is toggled, and the buttons are refreshed afterwards to show the new state.
        if (k1.a_2.a((Object) this.presenter.commonData.mobile, (Object) "missing")) {
            DragPanel dragPanel = this.presenter.commonData.activity.playerDragPanel;
            k1.a_2.c(dragPanel);
            dragPanel.collapse(false);
            AudioPlayerView audioPlayerView = this.presenter;
            String string = audioPlayerView.commonData.lang.get(TextKey.loginFirst);
            k1.a_2.d(string, "D.lang.get(Key.loginFirst)");
            audioPlayerView.openRegisterPage(string);
        } else {
            AudioPlayerView.toggleFavorite(this.presenter);
            this.presenter.updateFavoriteButtons();
        }
        return yc.n_2.a;
    }
}
