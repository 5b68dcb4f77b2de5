/*
 * One click handler serves several DriveFragment buttons, chosen by the action code given at
 * construction. Code 0 toggles playback, 1 seeks back 15 seconds, 2 stores a bookmark, and any
 * other code goes back. Every player action goes through the shared PlayerService.player, which
 * must be non-null when clicked.
 */
package app.ui

import android.view.View
import ir.selsavio.app.services.PlayerService
import java.util.Calendar
import model.Bookmark
import model.Chapter
import model.Lookup
import model.Note

class PlayerActionListener(val fragment: DriveFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // toggle playback
            0 -> {
                if (PlayerService.player!!.isPlaying) PlayerService.player!!.pause() else PlayerService.player!!.play()
            }

            // rewind by 15 seconds, not before the start
            1 -> {
                // The position in milliseconds is cut to whole seconds first: at 9,800 ms this
                // gives 9 - 15 = -6, clamped to 0, so playback seeks to 0; at 40,500 ms it seeks
                // to 25,000 ms.
                val sec = PlayerService.player!!.player!!.currentPosition.toInt() / 1000 - 15
                PlayerService.player!!.player!!.seekTo(((if (sec >= 0) sec else 0) * 1000).toLong())
            }

            // bookmark the current position, except in player mode 2
            2 -> {
                if (PlayerService.player!!.mode != 2) {
                    // The bookmark icon is swapped for the tick icon before the bookmark is saved.
                    fragment.cbBookmark.visibility = View.INVISIBLE
                    fragment.cbTick.visibility = View.VISIBLE
                    val sec = PlayerService.player!!.player!!.currentPosition.toInt() / 1000
                    val calendar = Calendar.getInstance()
                    // The chapters list from the bundle is indexed by the player's chapterIndex,
                    // which must lie within it.
                    val chapters = fragment.commonData.msgBundle["chapters"] as List<Chapter>
                    val bookmark = Bookmark()
                    bookmark.id = 0
                    bookmark.chapter = Lookup()
                    bookmark.chapter.id = chapters[PlayerService.player!!.chapterIndex].id
                    bookmark.chapter.text = chapters[PlayerService.player!!.chapterIndex].title
                    bookmark.media = Lookup()
                    bookmark.media.id = PlayerService.player!!.media!!.id
                    bookmark.media.text = PlayerService.player!!.media!!.title
                    bookmark.sec = sec
                    bookmark.add = Note()
                    // The creation time is stored in whole seconds since the epoch, as an Int.
                    bookmark.add.ts = (calendar.timeInMillis / 1000).toInt()
                    fragment.commonData.db.bookmarkDao().insert(bookmark)
                    BookmarkTickTimer(fragment).start()
                }
            }

            else -> fragment.onBack()
        }
    }
}
