/*
 * Stateless singleton that jumps the shared player 15 seconds ahead unless an intro is playing.
 * PlaybackState.seekForward stops one second before the end, does nothing if the player is not
 * marked ready, and then saves progress.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SeekForwardAction extends Lambda<Unit> implements Function0<Unit> {
            public static final SeekForwardAction INSTANCE = new SeekForwardAction();

            @Override
            public Unit invoke() {
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                // Intro chapters cannot be skipped with this control.
                if (!player.introActive) {
                    player = PlayerService.player;
                    Intrinsics.checkNotNull(player);
                    player.seekForward(15);
                }
                return Unit.INSTANCE;
            }

            public SeekForwardAction() {
                super(0);
            }
        }
