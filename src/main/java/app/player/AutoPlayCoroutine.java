/*
 * Stateless action that calls seekBack(15) on the shared PlayerService.player unless its
 * introActive flag is set; the single static instance can be reused because it holds no state.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AutoPlayCoroutine extends Lambda<Unit> implements Function0<Unit> {
    public static final AutoPlayCoroutine instance = new AutoPlayCoroutine();

    public AutoPlayCoroutine() {
        super(0);
    }

    @Override
    public Unit invoke() {
        PlaybackState playbackController = PlayerService.player;
        if (!playbackController.introActive) {
            PlaybackState playbackController2 = PlayerService.player;
            playbackController2.seekBack(15);
        }
        return Unit.INSTANCE;
    }
}
