/*
 * Moves playback to the preceding chapter in the fragment's list. Nothing happens during an intro,
 * at chapter 0 or with no chapter selected. Otherwise it resets the started flag and stored
 * position, switches the shared PlaybackState to the earlier chapter and lets the fragment prepare
 * it.
 */
package app.player;

import ir.selsavio.app.services.PlayerService;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import model.Chapter;

public final class PreviousChapterAction extends Lambda<Unit> implements Function0<Unit> {
            public final AudioPlayerView fragment;

            @Override
            public Unit invoke() {

                AudioPlayerView playerFragment = this.fragment;
                Objects.requireNonNull(playerFragment);
                PlaybackState playbackState = PlayerService.player;
                Intrinsics.checkNotNull(playbackState);
                if (!playbackState.introActive) {
                    playbackState = PlayerService.player;
                    Intrinsics.checkNotNull(playbackState);
                    // Index 2 moves to 1, while 0 or -1 (no chapter) stops here, so index - 1 is
                    // never negative; the list must still hold an entry at that index.
                    if (playbackState.chapterIndex > 0) {
                        playerFragment.started = false;
                        playbackState = PlayerService.player;
                        Intrinsics.checkNotNull(playbackState);
                        playbackState.position = 0;

                        playbackState = PlayerService.player;
                        Intrinsics.checkNotNull(playbackState);
                        int index = playbackState.chapterIndex - 1;

                        List chapters = playerFragment.chapters;
                        Intrinsics.checkNotNull(chapters);
                        Chapter chapter = (Chapter) chapters.get(index);

                        playbackState = PlayerService.player;
                        Intrinsics.checkNotNull(playbackState);
                        // As with the next chapter, the state switches before prepareChapter;
                        // setChapter releases and rebuilds the player unless the chapter id is
                        // unchanged.
                        playbackState.setChapter(chapter, index);
                        playerFragment.prepareChapter();
                    }
                }
                return Unit.INSTANCE;
            }

            public PreviousChapterAction(AudioPlayerView playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
