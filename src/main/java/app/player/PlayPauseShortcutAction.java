/*
 * Play/pause toggle for the PlayerOverlay. Unlike the main button it has no zero-duration check:
 * it flips the shared PlaybackState straight between play and pause.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayPauseShortcutAction extends Lambda<Unit> implements Function0<Unit> {
            public final PlayerOverlay overlay;

            @Override
            public Unit invoke() {
                // The overlay is only checked for null; the toggle itself reads and writes the
                // static PlayerService.player, which must be set.
                Objects.requireNonNull(overlay);
                PlaybackState playbackState = PlayerService.player;
                Intrinsics.checkNotNull(playbackState);
                if (playbackState.isPlaying()) {
                    playbackState = PlayerService.player;
                    Intrinsics.checkNotNull(playbackState);
                    playbackState.pause();
                } else {
                    playbackState = PlayerService.player;
                    Intrinsics.checkNotNull(playbackState);
                    playbackState.play();
                }
                return Unit.INSTANCE;
            }

            public PlayPauseShortcutAction(PlayerOverlay playerOverlay) {
                super(0);
                this.overlay = playerOverlay;
            }
        }
