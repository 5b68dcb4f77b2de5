/*
 * Stateless singleton that jumps the shared player back 15 seconds unless an intro is playing.
 * PlaybackState.seekBack clamps at zero, ignores players not marked ready, and saves progress
 * after the jump.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SeekBackAction extends Lambda<Unit> implements Function0<Unit> {
            public static final SeekBackAction INSTANCE = new SeekBackAction();

            @Override
            public Unit invoke() {
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                if (!player.introActive) {
                    player = PlayerService.player;
                    Intrinsics.checkNotNull(player);
                    // Example: at 10 s the target of -5 s is clamped to 0.
                    player.seekBack(15);
                }
                return Unit.INSTANCE;
            }

            public SeekBackAction() {
                super(0);
            }
        }
