/*
 * No-argument callback for the audio player that, for a user whose mobile is set, toggles the
 * favorite and refreshes the favorite buttons. When mobile is the "missing" marker, it collapses
 * the player drag panel and opens the register page with the login-first text.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.language.TextKey;

public final class LoginGatedReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView presenter;

    public LoginGatedReloadAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        if (Intrinsics.areEqual(this.presenter.commonData.mobile, "missing")) {
            PlayerDragPanel dragPanel = this.presenter.commonData.activity.playerState;
            // Throws if the activity holds no drag panel.
            Intrinsics.checkNotNull(dragPanel);
            dragPanel.collapse(false);
            AudioPlayerView audioPlayerView = this.presenter;
            String string = audioPlayerView.commonData.lang.get(TextKey.loginFirst);
            Intrinsics.checkNotNullExpressionValue(string, "D.lang.get(Key.loginFirst)");
            audioPlayerView.openRegisterPage(string);
        } else {
            this.presenter.toggleFavorite();
            // The refresh has to follow toggleFavorite so the buttons show the state just set.
            this.presenter.updateFavoriteButtons();
        }
        return Unit.INSTANCE;
    }
}
