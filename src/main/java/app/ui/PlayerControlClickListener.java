/*
 * One listener class serves four buttons, and the kind given at construction chooses among them. 0
 * toggles the expand menu, 1 calls onBack, 2 moves to the next chapter and any other value moves
 * to the previous one. Chapter moves take the chapter list from the video panel of the activity's
 * PlayerDragPanel and the current index from the static PlayerService.player. A move first zeroes
 * the player's position. It then passes the target chapter and its index to setChapter and asks
 * the fragment to playCurrentChapter.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.os.CountDownTimer;
import android.view.View;

import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PlayerUi;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.VideoExpandMenu;

import java.util.List;

import model.Chapter;

/**
 * Menu, back, next-chapter and previous-chapter buttons of the full-screen video player.
 */
public final class PlayerControlClickListener implements View.OnClickListener {

    public final int kind;
    public final FullScreenVideoFragment owner;

    public PlayerControlClickListener(FullScreenVideoFragment fullScreenVideoFragment, int i) {
        this.kind = i;
        this.owner = fullScreenVideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FullScreenVideoFragment videoFragment = this.owner;
                CountDownTimer countDownTimer = FullScreenVideoFragment.hideTimer;
                Intrinsics.checkNotNullParameter(videoFragment, "this$0");
                // expandMenu must be assigned, otherwise the click throws
                // UninitializedPropertyAccessException reported as emMenu. Each press flips the
                // menu between expanded and collapsed.
                VideoExpandMenu videoExpandMenu = videoFragment.expandMenu;
                if (videoExpandMenu != null) {
                    videoExpandMenu.setExpanded(!videoExpandMenu.getExpanded());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("emMenu");
                    throw null;
                }
            case 1:
                FullScreenVideoFragment videoFragment2 = this.owner;
                CountDownTimer countDownTimer2 = FullScreenVideoFragment.hideTimer;
                Intrinsics.checkNotNullParameter(videoFragment2, "this$0");
                videoFragment2.onBack();
                return;
            case 2:
                FullScreenVideoFragment fullScreenVideoFragment = this.owner;
                CountDownTimer countDownTimer3 = FullScreenVideoFragment.hideTimer;
                Intrinsics.checkNotNullParameter(fullScreenVideoFragment, "this$0");
                // The chapter buttons need the player panel, its video panel and
                // PlayerService.player to exist. checkNotNull throws if any of them is null.
                PlayerDragPanel playerDragPanel = fullScreenVideoFragment.commonData.activity.playerState;
                Intrinsics.checkNotNull(playerDragPanel);
                PlayerUi videoPlayerView = playerDragPanel.videoPanel;
                Intrinsics.checkNotNull(videoPlayerView);
                List<Chapter> chapters = videoPlayerView.getChapters();
                PlaybackState playbackController = PlayerService.player;
                Intrinsics.checkNotNull(playbackController);
                // Example: with 5 chapters and chapterIndex 3, the target is index 4, while at
                // index 4 the press does nothing. An empty list makes the bound -1, so a
                // non-negative index never moves.
                if (playbackController.chapterIndex < chapters.size() - 1) {
                    PlaybackState playbackController2 = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController2);
                    // position is zeroed before setChapter, so the player already holds 0 when the
                    // new chapter is set and playCurrentChapter runs.
                    playbackController2.position = 0;
                    PlaybackState playbackController3 = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController3);
                    int i = playbackController3.chapterIndex + 1;
                    // The target chapter and its index are taken from the same computed value,
                    // which keeps the chapter and chapterIndex in agreement when setChapter
                    // receives them.
                    Chapter chapter = chapters.get(i);
                    PlaybackState playbackController4 = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController4);
                    playbackController4.setChapter(chapter, i);
                    fullScreenVideoFragment.playCurrentChapter();
                    return;
                }
                return;
            default:
                FullScreenVideoFragment fullScreenVideoFragment2 = this.owner;
                CountDownTimer countDownTimer4 = FullScreenVideoFragment.hideTimer;
                Intrinsics.checkNotNullParameter(fullScreenVideoFragment2, "this$0");
                PlayerDragPanel playerDragPanel2 = fullScreenVideoFragment2.commonData.activity.playerState;
                Intrinsics.checkNotNull(playerDragPanel2);
                PlayerUi videoPlayerView2 = playerDragPanel2.videoPanel;
                Intrinsics.checkNotNull(videoPlayerView2);
                List<Chapter> chapters2 = videoPlayerView2.getChapters();
                PlaybackState playbackController5 = PlayerService.player;
                Intrinsics.checkNotNull(playbackController5);
                // At index 0 the press does nothing. At index 2 it moves to chapter 1, again
                // zeroing position first.
                if (playbackController5.chapterIndex > 0) {
                    PlaybackState playbackController6 = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController6);
                    playbackController6.position = 0;
                    PlaybackState playbackController7 = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController7);
                    int i2 = playbackController7.chapterIndex - 1;
                    Chapter chapter2 = chapters2.get(i2);
                    PlaybackState playbackController8 = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController8);
                    playbackController8.setChapter(chapter2, i2);
                    fullScreenVideoFragment2.playCurrentChapter();
                    return;
                }
                return;
        }
    }
}
