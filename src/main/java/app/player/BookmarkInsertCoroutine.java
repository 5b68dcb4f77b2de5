/*
 * Action for the player screen's bookmark control. In mode 2 it only shows the demo bookmark
 * message. Otherwise, once the screen has started, it swaps the bookmark button for a tick icon.
 * It then saves a Bookmark for the current chapter, media and position to the bookmark table and
 * starts BookmarkBlinkTimer to swap the icons back. When the screen has not started, nothing
 * happens.
 */
package app.player;

import com.google.android.exoplayer2.SimpleExoPlayer;
import android.view.View;
import android.widget.ImageView;

import app.language.TextKey;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.Bookmark;
import model.Lookup;
import model.Media;
import model.Note;

import java.util.Calendar;

public final class BookmarkInsertCoroutine extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView screen;

    public BookmarkInsertCoroutine(AudioPlayerView audioPlayerView) {
        super(0);
        this.screen = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        PlaybackState playbackController = PlayerService.player;
        if (playbackController.mode == 2) {
            AudioPlayerView audioPlayerView = this.screen;
            AppState appState = audioPlayerView.commonData;
            String message = appState.lang.get(TextKey.demoBookmark);
            audioPlayerView.showInfoDialog(message);
        } else if (this.screen.started) {
            ImageView imageView = this.screen.bookmarkButton;
            imageView.setVisibility(View.INVISIBLE);
            ImageView imageView2 = this.screen.tickIcon;
            imageView2.setVisibility(View.VISIBLE);
            PlaybackState playbackController2 = PlayerService.player;
            SimpleExoPlayer playerEngine = playbackController2.player;
            // getCurrentPosition is in milliseconds and integer division truncates; for example
            // 125700 ms is stored as 125.
            int seconds = ((int) playerEngine.getCurrentPosition()) / 1000;
            Calendar instance = Calendar.getInstance();
            Bookmark bookmark = new Bookmark();
            bookmark.id = 0;
            bookmark.chapter = new Lookup();
            AudioPlayerView audioPlayerView2 = this.screen;
            PlaybackState playbackController3 = PlayerService.player;
            // The shared player's chapterIndex is used as an index into this screen's chapters
            // list, so both must refer to the same chapter order for the right chapter to be
            // recorded.
            bookmark.chapter.id = audioPlayerView2.chapters.get(playbackController3.chapterIndex).id;
            bookmark.chapter.text = this.screen.chapters.get(PlayerService.player.chapterIndex).title;
            bookmark.media = new Lookup();
            PlaybackState playbackController4 = PlayerService.player;
            Media media = playbackController4.media;
            bookmark.media.id = media.id;
            Lookup lookup = bookmark.media;
            PlaybackState playbackController5 = PlayerService.player;
            Media media2 = playbackController5.media;
            // The media id and title come from the player's current media, not from the screen.
            lookup.text = media2.getTitle();
            bookmark.sec = seconds;
            bookmark.add = new Note();
            // The creation time is stored as whole epoch seconds in an int.
            bookmark.add.ts = (int) (instance.getTimeInMillis() / 1000);
            this.screen.commonData.db.bookmarkDao().insert(bookmark);
            // The timer starts only after the insert, so the tick icon stays visible for 1.5
            // seconds from the moment the bookmark is saved.
            new BookmarkBlinkTimer(this.screen).start();
        }
        return Unit.INSTANCE;
    }
}
