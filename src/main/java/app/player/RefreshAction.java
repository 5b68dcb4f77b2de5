/*
 * No-argument callback that only calls share on the audio player view and returns Unit, as the
 * Function0 interface requires.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
public final class RefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView presenter;

    public RefreshAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        this.presenter.share();
        return Unit.INSTANCE;
    }
}
