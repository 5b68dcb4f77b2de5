/*
 * Moves playback to the following chapter of the fragment's chapter list. Nothing happens while an
 * intro is playing or on the last chapter. Otherwise the fragment's started flag and the stored
 * position are reset, the shared PlaybackState switches chapter, and the fragment prepares the new
 * one.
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

public final class NextChapterAction extends Lambda<Unit> implements Function0<Unit> {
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
                    int current = playbackState.chapterIndex;
                    List chapterList = playerFragment.chapters;
                    Intrinsics.checkNotNull(chapterList);
                    // Keeps index + 1 inside the list. With 5 chapters, index 3 moves to 4, while
                    // index 4 stops here. With no chapter selected (-1) and a non-empty list,
                    // playback moves to chapter 0.
                    if (current < chapterList.size() - 1) {
                        playerFragment.started = false;
                        playbackState = PlayerService.player;
                        Intrinsics.checkNotNull(playbackState);
                        playbackState.position = 0;

                        playbackState = PlayerService.player;
                        Intrinsics.checkNotNull(playbackState);
                        int index = playbackState.chapterIndex + 1;

                        List chapters = playerFragment.chapters;
                        Intrinsics.checkNotNull(chapters);
                        Chapter chapter = (Chapter) chapters.get(index);

                        playbackState = PlayerService.player;
                        Intrinsics.checkNotNull(playbackState);
                        // setChapter runs before prepareChapter, so the shared state already holds
                        // the new chapter and index. Unless the id is unchanged, setChapter also
                        // releases the player, which may save the old chapter's progress first.
                        playbackState.setChapter(chapter, index);
                        playerFragment.prepareChapter();
                    }
                }
                return Unit.INSTANCE;

            }

            public NextChapterAction(AudioPlayerView playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
