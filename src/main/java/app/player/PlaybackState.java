/*
 * Holds an ExoPlayer together with what it is playing: media, chapter and chapter index, mode,
 * speed and intro flag. release() replaces the player, calling saveProgress first when the player
 * was ready. setMedia and setChapter call release() only when the id changes. startChapter and
 * playUrl then load one item and reapply the speed. saveProgress stores the last position in the
 * database and a percentage per chapter, and the seek methods call it after each jump.
 */
package app.player;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;

import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.Collections;

import app.download.DownloadManager;
import model.Chapter;
import model.ChapterPosition;
import model.Media;

public final class PlaybackState {
    public final AppState app = AppState.getInstance();
    public Media media = null;
    public Chapter chapter = null; //current playing chapter
    /**
     * -1 means no chapter is selected; setMedia and playUrl reset it to this value.
     */
    public int chapterIndex = -1;
    public SimpleExoPlayer player;
    public int mode = 0;
    /**
     * Guards seeking and the save in release(); nothing in this class sets it.
     */
    public boolean ready;
    public boolean isSingleUrl;
    public boolean introActive;
    public DownloadManager urlResolver = new DownloadManager();
    public int position;

    public float speed = 1f;
    public int lastState = -1;
    public int repeatMode;

    public CountDownTimer hideTimer;


    {
        // The field initializers above run first, so app is already set when release() builds the
        // first player, and player is set from construction on.
        release();
    }

    public void startChapter(Media media, Chapter chapter, int idx) {
        // The stream URL comes from urlResolver, not from the chapter argument, which is only
        // recorded after loading.
        MediaItem mediaItem = MediaItem.fromUri(urlResolver.getUrl());

        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.prepare();

        this.media = media;
        this.chapter = chapter;
        chapterIndex = idx;
        setSpeed(speed);
    }

    public void hideService() {
        Intent hideIntent = new Intent(app.activity, PlayerService.class);
        hideIntent.setAction("hide");
        // If a plain service start is refused, Android 8.0 (API 26) and later retry as a
        // foreground service; on older versions the request is dropped.
        try {
            app.activity.startService(hideIntent);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                app.activity.startForegroundService(hideIntent);
        }
    }

    public void release() {
        isSingleUrl = false;

        if (player != null) {
            // Progress is saved from the old player before it is released, because its position
            // cannot be read afterwards.
            if (ready)
                saveProgress();
            player.release();
        }

        player = new SimpleExoPlayer.Builder(app.activity).build();
        // Spoken-word media attributes; the player handles audio focus itself.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_SPEECH)
                .setUsage(C.USAGE_MEDIA)
                .build();
        player.setAudioAttributes(audioAttributes, true);

        player.addListener(new PlayerStateListener(this));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Pitch stays at 1.0, so only tempo changes; the stored speed is reapplied whenever a new
        // item loads.
        PlaybackParameters parameters = new PlaybackParameters(speed, 1.0F);
        player.setPlaybackParameters(parameters);
    }

    public void setChapter(Chapter chapter, int idx) {
        // introActive is updated even when the early return below keeps the current chapter.
        this.introActive = chapter.isIntro;
        Log.v(app.TAG, "isIntro: " + this.introActive);
        if (this.chapter != null && this.chapter.id == chapter.id) {
            return;
        }

        // release() runs while this.chapter still holds the old chapter, so any progress it saves
        // belongs to that chapter.
        this.release();
        this.chapter = chapter;
        this.chapterIndex = idx;
    }

    public void setMedia(Media media) {
        if (this.media != null && this.media.id == media.id) {
            return;
        }

        this.release();
        this.media = media;
        this.chapter = null;
        this.chapterIndex = -1;
    }

    public void saveProgress() {
        // Only modes 1 and 3 save, and a chapter must be set, so single-URL playback, which clears
        // chapter, never saves.
        if (mode != 1 && mode != 3)
            return;
        if (chapter == null)
            return;
        ChapterPosition lastInfo = new ChapterPosition();
        lastInfo.mediaId = media.id;
        lastInfo.chapterNum = chapterIndex;
        lastInfo.sec = (int) player.getCurrentPosition() / 1000;
        // Example: a position of 125,400 ms gives sec 125. Zero seconds or a negative chapter
        // index are not stored.
        if (lastInfo.sec > 0 && lastInfo.chapterNum >= 0) {
            app.db.lastInfoDao().insert(lastInfo);
            app.GI.chapterData.lastMedia = media;
        }

        // The product is computed in long before the cast: 90,000 ms of 600,000 ms gives 15
        // percent.
        int progress = (int) (player.getCurrentPosition() * 100 / player.getDuration());
        if (progress > 0)
            app.GI.chapterData.setProgress(chapter.id, progress);
    }

    public ChapterPosition getLastInfo() {
        return app.db.lastInfoDao().getByMediaId(media.id);
    }

    public void seekForward(int sec) {
        if (player == null || !ready)
            return;
        long pos = player.getCurrentPosition();
        long dur = player.getDuration();
        pos += sec * 1000L;
        // Example: 590,000 ms plus 15 s passes a 600,000 ms duration and is clamped to 599,000,
        // one second before the end.
        if (pos >= dur)
            pos = dur - 1000;

        player.seekTo(pos);
        saveProgress();
    }

    public void seekBack(int sec) {
        if (player == null || !ready)
            return;
        long pos = player.getCurrentPosition();
        pos -= sec * 1000L;
        if (pos < 0)
            pos = 0;
        player.seekTo(pos);
        saveProgress();
    }

    public void play() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        // 3 is ExoPlayer's STATE_READY, so a buffering player counts as not playing even with
        // playWhenReady set.
        return player.getPlaybackState() == 3 && player.getPlayWhenReady();
    }

    public void playUrl(Media media, String url) {
        isSingleUrl = true;
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.prepare();

        this.media = media;
        chapter = null;
        chapterIndex = -1;

        if (mode == 2)
            introActive = false;
        setSpeed(speed);
    }
}
