/*
 * Callback that builds a SpeedPopup on the player's popup manager and then marks that manager as
 * shown.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import app.popup.SpeedPopup;

public final class ShowHistoryAction extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView presenter;

    public ShowHistoryAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        // Only the construction matters here; the popup object itself is not kept.
        new SpeedPopup(this.presenter.popupManager);
        this.presenter.popupManager.setShown(true);
        return Unit.INSTANCE;
    }
}
