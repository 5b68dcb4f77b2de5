/*
 * Callback that opens a GiftPopup for the media in PlayerService's player. When the shared mobile
 * field equals "missing", it instead collapses the player drag panel and opens the register page
 * with the login-first message.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import ir.selsavio.app.services.PlayerService;
import app.language.TextKey;
import app.popup.GiftPopup;

public final class ShowMediaAction extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView presenter;

    public ShowMediaAction(AudioPlayerView audioPlayerView) {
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
            KeyValueBundle keyValueBundle = this.presenter.commonData.msgBundle;
            PlaybackState playerController = PlayerService.player;
            // Throws when no player exists.
            Intrinsics.checkNotNull(playerController);
            // The media reaches the popup through the shared msgBundle under the key "media", so
            // it is stored before the popup is constructed.
            keyValueBundle.put("media", playerController.media);
            new GiftPopup(this.presenter.popupManager);
            // The shown flag is set only after the popup has been built.
            this.presenter.popupManager.setShown(true);
        }
        return Unit.INSTANCE;
    }
}
