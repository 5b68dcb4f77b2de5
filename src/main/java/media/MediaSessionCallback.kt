/*
 * Maps media-session transport commands onto the shared player. Play and pause go through the
 * service's toggle, next and fast-forward seek 15 seconds ahead, previous and rewind seek 15
 * seconds back, and stop pauses.
 */
package media

import android.support.v4.media.session.MediaSessionCompat
import ir.selsavio.app.services.PlayerService

/**
 * Media-session callback of PlayerService: headset and lock-screen buttons do what the notification
 * buttons do (play/pause toggle, +15 s, -15 s, hide).
 */
class MediaSessionCallback(private val service: PlayerService) : MediaSessionCompat.Callback() {

    /**
     * Play and pause check the current state first, because a blind toggle would pause a playing
     * track on a second play press.
     */
    override fun onPlay() {
        if (!PlayerService.player.isPlaying()) service.togglePlayback()
    }

    override fun onPause() {
        if (PlayerService.player.isPlaying()) service.togglePlayback()
    }

    override fun onSkipToNext() {
        // Seeks are ignored while introActive is set.
        if (!PlayerService.player.introActive) PlayerService.player.seekForward(15)
    }

    override fun onSkipToPrevious() {
        if (!PlayerService.player.introActive) PlayerService.player.seekBack(15)
    }

    override fun onFastForward() = onSkipToNext()

    override fun onRewind() = onSkipToPrevious()

    override fun onStop() {
        PlayerService.player.pause()
    }
}
