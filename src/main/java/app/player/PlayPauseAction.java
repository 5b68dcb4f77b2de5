/*
 * Main play/pause button handler. While the fragment reports a zero duration, it posts a
 * ScrollViewTask to the scroll view instead of touching playback. Otherwise it toggles the shared
 * player between playing and paused.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayPauseAction extends Lambda<Unit> implements Function0<Unit> {
            public final AudioPlayerView fragment;

            @Override
            public Unit invoke() {
                AudioPlayerView playerFragment = this.fragment;
                if (playerFragment.duration == 0) {
                    // The task gets a new DeviceMetrics each time and runs later from the scroll
                    // view's message queue, not inside this call.
                    DeviceMetrics metrics = new DeviceMetrics();
                    playerFragment.getScrollView().post(new ScrollViewTask(playerFragment, metrics));
                    return Unit.INSTANCE;
                }

                PlaybackState playbackState = PlayerService.player;
                Intrinsics.checkNotNull(playbackState);
                // isPlaying needs both a ready player and playWhenReady. A tap while buffering
                // with playWhenReady already on calls play() again and leaves it unchanged.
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

            public PlayPauseAction(AudioPlayerView playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
