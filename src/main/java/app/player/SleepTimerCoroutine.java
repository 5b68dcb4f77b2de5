/*
 * Action for the sleep-timer control. In mode 2 it only shows the demo sleep-timer message through
 * showInfoDialog. In any other mode it builds a SleepTimerPopup on the screen's popup manager and
 * marks the manager as shown. The mode is read from the shared PlayerService.player on each call,
 * not cached.
 */
package app.player;

import app.language.TextKey;
import app.popup.SleepTimerPopup;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SleepTimerCoroutine extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView screen;

    public SleepTimerCoroutine(AudioPlayerView audioPlayerView) {
        super(0);
        this.screen = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        PlaybackState playbackController = PlayerService.player;
        if (playbackController.mode == 2) {
            AudioPlayerView audioPlayerView = this.screen;
            AppState appState = audioPlayerView.commonData;
            String message = appState.lang.get(TextKey.demoSleepTimer);
            audioPlayerView.showInfoDialog(message);
        } else {
            AudioPlayerView audioPlayerView = this.screen;
            // The new popup is not kept; it is built on popupManager, and then setShown(true) is
            // called on that same manager.
            new SleepTimerPopup(audioPlayerView.popupManager);
            audioPlayerView.popupManager.setShown(true);
        }
        return Unit.INSTANCE;
    }
}
