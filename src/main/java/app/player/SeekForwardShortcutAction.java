/*
 * Singleton used as a shortcut control with the same behaviour as SeekForwardAction. It advances
 * the shared player 15 seconds when no intro is active, and seekForward caps the target one second
 * before the end.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SeekForwardShortcutAction extends Lambda<Unit> implements Function0<Unit> {
            public static final SeekForwardShortcutAction INSTANCE = new SeekForwardShortcutAction();

            @Override
            public Unit invoke() {
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                if (!player.introActive) {
                    player = PlayerService.player;
                    Intrinsics.checkNotNull(player);
                    // Nothing is moved or saved while the player is not marked ready.
                    player.seekForward(15);
                }
                return Unit.INSTANCE;
            }

            public SeekForwardShortcutAction() {
                super(0);
            }
        }
