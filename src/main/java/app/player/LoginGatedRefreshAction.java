/*
 * No-argument callback for the audio player that toggles the favorite state and refreshes the
 * favorite buttons. When the shared mobile field equals "missing", it instead collapses the player
 * drag panel and opens the register page with the localized login-first message.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.language.TextKey;

public final class LoginGatedRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView presenter;

    public LoginGatedRefreshAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        if (Intrinsics.areEqual(this.presenter.commonData.mobile, "missing")) {
            PlayerDragPanel dragPanel = this.presenter.commonData.activity.playerState;
            // Throws if the activity has no player panel.
            Intrinsics.checkNotNull(dragPanel);
            dragPanel.collapse(false);
            AudioPlayerView audioPlayerView = this.presenter;
            String string = audioPlayerView.commonData.lang.get(TextKey.loginFirst);
            Intrinsics.checkNotNullExpressionValue(string, "D.lang.get(Key.loginFirst)");
            audioPlayerView.openRegisterPage(string);
        } else {
            this.presenter.toggleFavorite();
            // The buttons are refreshed after the toggle so they reflect the new state.
            this.presenter.updateFavoriteButtons();
        }
        return Unit.INSTANCE;
    }
}
