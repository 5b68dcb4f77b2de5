/*
 * Wraps an AudioPlayerView as a Kotlin no-argument function: each invoke calls the view's share
 * method and returns Unit.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReleaseTask extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView player;

    @Override public Unit invoke() {
        player.share();
        return Unit.INSTANCE;
    }

    public ReleaseTask(AudioPlayerView player) {
        super(0);
        this.player = player;
    }
}
