/*
 * A no-argument Kotlin function object that starts playback. The single INSTANCE can be passed
 * anywhere a Function0<Unit> is expected, and super(0) declares that it takes zero arguments.
 * checkNotNull throws if PlayerService.player has not been set.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import ir.selsavio.app.services.PlayerService;

public final class PlayerPlayAction extends Lambda<Unit> implements Function0<Unit> {
    public static final PlayerPlayAction INSTANCE = new PlayerPlayAction();

    public PlayerPlayAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        // Reads the shared controller from PlayerService at call time, so it must be set by then;
        // the action then calls play().
        PlaybackState playerController = PlayerService.player;
        Intrinsics.checkNotNull(playerController);
        playerController.play();
        return Unit.INSTANCE;
    }
}
