/*
 * Handles clicks on ChapterAdapter2 rows, with the action fixed by the order of the constructor
 * arguments. Holder first gives action 0, which makes the clicked chapter current in the shared
 * player and resumes playback. Adapter first gives action 1, which removes that chapter's
 * download, refreshes the player's URL resolver and pauses playback. Both actions read the row at
 * the holder's absolute adapter position at click time.
 */
package app.ui.adapter;

import android.view.View;

import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PlayerUi;
import ir.selsavio.app.services.PlayerService;
import kotlin.jvm.internal.Intrinsics;
import model.Chapter;

public final class PlayerItemClickListener implements View.OnClickListener {
    public final int action;
    public final ChapterAdapter2.ChapterHolder holder;
    public final ChapterAdapter2 adapter;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ChapterAdapter2.ChapterHolder holder = this.holder;
                ChapterAdapter2 adapter = this.adapter;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // The position is read once and passed to setChapter together with the chapter
                // taken from the same index.
                int position = holder.getAbsoluteAdapterPosition();
                Chapter chapter = adapter.chapters.get(holder.getAbsoluteAdapterPosition()).type;
                // checked must be non-null. When it is false, the panel mode decides: Audio calls
                // setMediaType, Video clears the video panel's pendingPlay flag and sets player
                // mode 3, and any other mode returns without changing the chapter. When it is
                // true, setMediaType runs whatever the mode.
                Boolean available = adapter.chapters.get(holder.getAbsoluteAdapterPosition()).checked;
                Intrinsics.checkNotNull(available);
                if (!available) {
                    PlayerDragPanel panel = adapter.commonData.activity.playerState;
                    Intrinsics.checkNotNull(panel);
                    if (panel.mode != PlayerDragPanel.PanelMode.Audio) {
                        PlayerDragPanel panel1 = adapter.commonData.activity.playerState;
                        Intrinsics.checkNotNull(panel1);
                        if (panel1.mode != PlayerDragPanel.PanelMode.Video) {
                            return;
                        }
                        PlayerDragPanel panel2 = adapter.commonData.activity.playerState;
                        Intrinsics.checkNotNull(panel2);
                        PlayerUi videoPanel = panel2.videoPanel;
                        Intrinsics.checkNotNull(videoPanel);
                        videoPanel.pendingPlay = false;
                        PlaybackState player = PlayerService.player;
                        Intrinsics.checkNotNull(player);
                        player.mode = 3;
                    } else {
                        holder.setMediaType();
                    }
                } else {
                    holder.setMediaType();
                }
                // Position is reset to 0 before the chapter is set, so the player holds 0 when
                // setChapter and resumePlayback run.
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                player.position = 0;
                PlaybackState player1 = PlayerService.player;
                Intrinsics.checkNotNull(player1);
                Intrinsics.checkNotNull(chapter);
                player1.setChapter(chapter, position);
                holder.resumePlayback();
                return;
            }
            default: {
                ChapterAdapter2 adapter = this.adapter;
                ChapterAdapter2.ChapterHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Chapter chapter = adapter.chapters.get(holder.getAbsoluteAdapterPosition()).type;
                Intrinsics.checkNotNull(chapter);
                int id = chapter.id;
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                // The download is removed by chapter id, then the row switches to its download
                // state, and the resolver is refreshed before playback is paused.
                player.urlResolver.removeDownload(id);
                holder.showDownload();
                PlaybackState player1 = PlayerService.player;
                Intrinsics.checkNotNull(player1);
                player1.urlResolver.refresh();
                holder.pausePlayback();
                return;
            }
        }
    }

    /**
     * Holder-then-adapter order selects action 0; the constructor below, with adapter then holder,
     * selects action 1.
     */
    public PlayerItemClickListener(ChapterAdapter2.ChapterHolder chapterHolder, ChapterAdapter2 chapterAdapter2) {
        this.action = 0;
        this.holder = chapterHolder;
        this.adapter = chapterAdapter2;
    }

    public PlayerItemClickListener(ChapterAdapter2 chapterAdapter2, ChapterAdapter2.ChapterHolder chapterHolder) {
        this.action = 1;
        this.adapter = chapterAdapter2;
        this.holder = chapterHolder;
    }
}
