package app.player;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.AudioFocusManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.StreamVolumeManager;
import com.google.android.exoplayer2.WakeLockManager;
import com.google.android.exoplayer2.WifiLockManager;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.SystemHandlerWrapper;
import com.google.android.exoplayer2.util.Util;

import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.Collections;
import java.util.Objects;

import app.download.DownloadManager;
import model.Chapter;
import model.ChapterPosition;
import model.Media;

/**
 * Holds the one shared player plus the media, chapter and index it plays. The initializer calls
 * release(), so the player field is set from construction on and release() always leaves a new
 * player behind.
 */
public final class PlaybackState {
    public final AppState app = AppState.getInstance();
    public Media media = null;
    public Chapter chapter = null; //current playing chapter
    /**
     * -1 means no chapter; setMedia and playUrl reset it to this value.
     */
    public int chapterIndex = -1;
    public SimpleExoPlayer player;
    public int mode = 0;
    public boolean ready;
    public boolean isSingleUrl;
    public boolean introActive;
    public DownloadManager urlResolver = new DownloadManager();
    public int position;

    /**
     * Kept here and reapplied after each new media item, so the chosen speed carries over to a
     * player rebuilt by release().
     */
    public float speed = 1f;
    public int lastState = -1;
    public int repeatMode;

    public CountDownTimer hideTimer;


    {
        // Builds the first player. The player is still null here, so the teardown branch is
        // skipped. app.activity must already be set, since the builder uses it as context.
        release();
    }

    /**
     * The URL always comes from urlResolver, not from the arguments. It is loaded as the only item
     * with the position reset, and only then are media, chapter and index recorded.
     */
    public void startChapter(Media media, Chapter chapter, int idx) {
        MediaItem mediaItem = MediaItem.fromUri(urlResolver.getUrl());

        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.prepare();

        this.media = media;
        this.chapter = chapter;
        chapterIndex = idx;
        // Applies the stored speed to the new item; setSpeed sends nothing when the parameters
        // already match.
        setSpeed(speed);
    }

    /**
     * If startService throws, API 26 and above retry with startForegroundService; on older devices
     * the failure is dropped.
     */
    public void hideService() {
        Intent hideIntent = new Intent(app.activity, PlayerService.class);
        hideIntent.setAction("hide");
        try {
            app.activity.startService(hideIntent);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                app.activity.startForegroundService(hideIntent);
        }
    }

    /**
     * Saves progress, tears down the current player if there is one, then always builds a fresh
     * player with its own attributes and listener. isSingleUrl is cleared even when no player
     * exists.
     */
    public void release() {
        isSingleUrl = false;

        if (player != null) {
            // Only saved when ready, since saveProgress reads position and duration from the
            // loaded item.
            if (ready)
                saveProgress();
            player.verifyApplicationThread();
            // Below SDK 21 the audio track kept for the session id is released and cleared.
            if (Util.SDK_INT < 21) {
                AudioTrack audioTrack = player.keepSessionIdAudioTrack;
                if (audioTrack != null) {
                    audioTrack.release();
                    player.keepSessionIdAudioTrack = null;
                }
            }
            player.audioBecomingNoisyManager.setEnabled(false);
            StreamVolumeManager volumeManager = player.streamVolumeManager;
            StreamVolumeManager.VolumeChangeReceiver receiver = volumeManager.receiver;
            if (receiver != null) {
                // unregisterReceiver may throw. The failure is only logged, and the field is
                // cleared either way so no second unregister is tried.
                try {
                    volumeManager.applicationContext.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    com.google.android.exoplayer2.util.Log.w("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.receiver = null;
            }
            WakeLockManager wakeLockManager = player.wakeLockManager;
            // stayAwake is cleared before each update, so both updates drop their locks.
            wakeLockManager.stayAwake = false;
            wakeLockManager.updateWakeLock();
            WifiLockManager wifiLockManager = player.wifiLockManager;
            wifiLockManager.stayAwake = false;
            wifiLockManager.updateWifiLock();
            AudioFocusManager audioFocusManager = player.audioFocusManager;
            // The player is detached from the focus manager before focus is abandoned, so later
            // focus changes no longer reach it.
            audioFocusManager.playerControl = null;
            audioFocusManager.abandonAudioFocus();

            ExoPlayerImpl impl = player.player;
            Objects.requireNonNull(impl);
            String hash = Integer.toHexString(System.identityHashCode(impl));
            String deviceInfo = Util.DEVICE_DEBUG_INFO;
            String modules;
            // Read under the same class lock that guards the module string.
            synchronized (ExoPlayerLibraryInfo.class) {
                modules = ExoPlayerLibraryInfo.registeredModulesString;
            }
            Log.i("ExoPlayerImpl", "Release " + hash + " [" + "ExoPlayerLib/2.14.0" + "] [" + deviceInfo + "] [" + modules + "]");

            ExoPlayerImplInternal internalPlayer = impl.internalPlayer;
            boolean released;
            // Sends the release message, then waits on the internal player's monitor until it
            // reports released or releaseTimeoutMs runs out. This is skipped when it is already
            // released or its thread is dead.
            synchronized (internalPlayer) {
                if (!internalPlayer.released && internalPlayer.internalPlaybackThread.isAlive()) {
                    ((SystemHandlerWrapper) internalPlayer.handler).sendEmptyMessage(7);
                    long remainingMs = internalPlayer.releaseTimeoutMs;
                    long deadlineMs = internalPlayer.clock.elapsedRealtime() + remainingMs;
                    boolean wasInterrupted = false;
                    // wait for the playback thread to finish releasing, up to the release timeout
                    while (!internalPlayer.released && remainingMs > 0L) {
                        try {
                            internalPlayer.clock.onThreadBlocked();
                            internalPlayer.wait(remainingMs);
                        } catch (InterruptedException e) {
                            wasInterrupted = true;
                        }
                        // Recomputed from a fixed deadline, so early wakeups do not extend the
                        // total wait. Example: 500 ms timeout, woken at 200 ms, waits 300 ms more.
                        remainingMs = deadlineMs - internalPlayer.clock.elapsedRealtime();
                    }
                    // Interrupts are swallowed during the wait and restored here so the caller
                    // still sees them.
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                    released = internalPlayer.released;
                } else {
                    released = true;
                }
            }
            // A release that timed out is reported to listeners as a player error before the
            // listener set is released.
            if (!released) {
                ListenerSet.Event<Player.EventListener> timeoutEvent = listener -> listener.onPlayerError(
                        ExoPlaybackException.createForUnexpected(
                                new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE)));
                impl.listeners.queueEvent(11, timeoutEvent);
                impl.listeners.flushEvents();
            }
            impl.listeners.release();
            ((SystemHandlerWrapper) impl.playbackInfoUpdateHandler).handler.removeCallbacksAndMessages(null);
            AnalyticsCollector implAnalyticsCollector = impl.analyticsCollector;
            if (implAnalyticsCollector != null) {
                impl.bandwidthMeter.removeEventListener(implAnalyticsCollector);
            }
            // Stored info gets state 1, a loading period equal to the playing period, and a
            // buffered position equal to the position, so no buffered data is reported afterwards.
            PlaybackInfo idleInfo = impl.playbackInfo.copyWithPlaybackState(1);
            impl.playbackInfo = idleInfo;
            PlaybackInfo releasedInfo = idleInfo.copyWithLoadingMediaPeriodId(idleInfo.periodId);
            impl.playbackInfo = releasedInfo;
            releasedInfo.bufferedPositionUs = releasedInfo.positionUs;
            impl.playbackInfo.totalBufferedDurationUs = 0L;

            // The released event is recorded, then posted to the analytics listeners' handler
            // rather than called directly.
            AnalyticsCollector analyticsCollector = player.analyticsCollector;
            AnalyticsListener.EventTime eventTime = analyticsCollector.generateCurrentPlayerMediaPeriodEventTime();
            analyticsCollector.eventTimes.put(1036, eventTime);
            ListenerSet.Event<AnalyticsListener> releasedEvent = listener -> listener.onPlayerReleased(eventTime);
            SystemHandlerWrapper listenersHandler = (SystemHandlerWrapper) analyticsCollector.listeners.handler;
            Objects.requireNonNull(listenersHandler);
            SystemHandlerWrapper.SystemMessage message = SystemHandlerWrapper.obtainSystemMessage();
            message.message = listenersHandler.handler.obtainMessage(1, 1036, 0, releasedEvent);
            message.sendToTarget();

            player.removeSurfaceCallbacks();
            Surface surface = player.surface;
            if (surface != null) {
                surface.release();
                player.surface = null;
            }
            if (player.isPriorityTaskManagerRegistered) {
                Objects.requireNonNull(null);
                throw null;
            }
            // Marks the old instance released; the player field is replaced just below.
            player.currentCues = Collections.emptyList();
            player.playerReleased = true;
        }

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(app.activity);
        // A builder may build only once, so its flag is checked, then set.
        Assertions.checkState(!builder.buildCalled);
        builder.buildCalled = true;
        player = new SimpleExoPlayer(builder);
        AudioAttributes audioAttributes = new AudioAttributes(
                1, 0, 1, 1, null);
        player.verifyApplicationThread();
        // Listeners, renderers and the stream type are updated only when the attributes actually
        // change.
        if (!player.playerReleased) {
            if (!Util.areEqual(player.audioAttributes, audioAttributes)) {
                player.audioAttributes = audioAttributes;
                player.sendRendererMessage(1, 3, audioAttributes);
                StreamVolumeManager streamVolumeManager = player.streamVolumeManager;
                streamVolumeManager.setStreamType(Util.getStreamTypeForAudioUsage(1));
                player.analyticsCollector.onAudioAttributesChanged(audioAttributes);
                for (AudioListener audioListener : player.audioListeners)
                    audioListener.onAudioAttributesChanged(audioAttributes);
            }

            // After the focus manager gets the new attributes, focus is re-evaluated for the
            // current play-when-ready state and the result is applied.
            player.audioFocusManager.setAudioAttributes(audioAttributes);
            boolean playWhenReady = player.getPlayWhenReady();
            int playerCommand = player.audioFocusManager.updateAudioFocus(playWhenReady, player.getPlaybackState());
            player.updatePlayWhenReady(playWhenReady, playerCommand,
                    SimpleExoPlayer.getPlayWhenReadyChangeReason(playWhenReady, playerCommand));
        }

        // Each rebuilt player needs its own listener; the old one went with the released player.
        player.addListener(new PlaybackEventListener(this));
    }

    /**
     * The speed is stored even when unchanged, with pitch fixed at 1. A message reaches the
     * playback thread only when the parameters differ.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        PlaybackParameters parameters = new PlaybackParameters(speed, 1.0F);
        player.verifyApplicationThread();
        ExoPlayerImpl impl = player.player;
        Objects.requireNonNull(impl);
        if (!impl.playbackInfo.playbackParameters.equals(parameters)) {
            PlaybackInfo newInfo = impl.playbackInfo.copyWithPlaybackParameters(parameters);
            impl.pendingOperationAcks++;
            ((SystemHandlerWrapper.SystemMessage) ((SystemHandlerWrapper) impl.internalPlayer.handler)
                    .obtainMessage(4, parameters)).sendToTarget();
            impl.updatePlaybackInfo(newInfo, 0, 1, false, false, 5, -9223372036854775807L, -1);
        }
    }

    /**
     * The intro flag is always updated. For the same chapter id nothing else changes, not even the
     * index. Otherwise the player is released, saving the old chapter's progress first when ready.
     */
    public void setChapter(Chapter chapter, int idx) {
        this.introActive = chapter.isIntro;
        Log.v(app.TAG, "isIntro: " + this.introActive);
        if (this.chapter != null && this.chapter.id == chapter.id) {
            return;
        }

        this.release();
        this.chapter = chapter;
        this.chapterIndex = idx;
    }

    /**
     * For the same media id everything is kept. New media releases the player and clears the
     * chapter and index.
     */
    public void setMedia(Media media) {
        if (this.media != null && this.media.id == media.id) {
            return;
        }

        this.release();
        this.media = media;
        this.chapter = null;
        this.chapterIndex = -1;
    }

    /**
     * Saves only in modes 1 and 3 with a chapter set; media must then be non-null.
     */
    public void saveProgress() {
        if (mode != 1 && mode != 3)
            return;
        if (chapter == null)
            return;
        ChapterPosition lastInfo = new ChapterPosition();
        lastInfo.mediaId = media.id;
        lastInfo.chapterNum = chapterIndex;
        // The cast applies before the division, e.g. 125400 ms gives 125 s.
        lastInfo.sec = (int) player.getCurrentPosition() / 1000;
        // A zero-second position or a negative index stores nothing.
        if (lastInfo.sec > 0 && lastInfo.chapterNum >= 0) {
            app.db.lastInfoDao().insert(lastInfo);
            app.GI.chapterData.lastMedia = media;
        }

        // Percent of duration, e.g. 30000 of 120000 ms gives 25; 0 is not written.
        int progress = (int) (player.getCurrentPosition() * 100 / player.getDuration());
        if (progress > 0)
            app.GI.chapterData.setProgress(chapter.id, progress);
    }

    /**
     * Needs media set; returns what the DAO finds for that id.
     */
    public ChapterPosition getLastInfo() {
        return app.db.lastInfoDao().getByMediaId(media.id);
    }

    /**
     * No-op until ready. Targets at or past the end stop one second early, e.g. 110 s + 15 s of
     * 120 s lands at 119 s.
     */
    public void seekForward(int sec) {
        if (player == null || !ready)
            return;
        long pos = player.getCurrentPosition();
        long dur = player.getDuration();
        pos += sec * 1000L;
        if (pos >= dur)
            pos = dur - 1000;

        player.seekTo(pos);
        saveProgress();
    }

    /**
     * Clamped at 0, e.g. 10 s back by 15 s lands at 0.
     */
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

    /**
     * True only in state 3 with play-when-ready set; any other state counts as not playing.
     */
    public boolean isPlaying() {
        return player.getPlaybackState() == 3 && player.getPlayWhenReady();
    }

    /**
     * Plays one URL outside the chapter list. isSingleUrl stays set until the next release, and
     * chapter and index are cleared.
     */
    public void playUrl(Media media, String url) {
        isSingleUrl = true;
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.prepare();

        this.media = media;
        chapter = null;
        chapterIndex = -1;

        // In mode 2, the demo mode, the intro flag is dropped for single URLs.
        if (mode == 2)
            introActive = false;
        setSpeed(speed);
    }
}
