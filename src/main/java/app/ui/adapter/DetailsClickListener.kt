/*
 * Handles taps on bookmark rows: type 0 starts playback at the bookmark, and any other type
 * removes the row through the adapter.
 */
package app.ui.adapter

import android.view.View
import model.Chapter
import ir.selsavio.app.services.PlayerService

class DetailsClickListener(private val adapter: BookmarkAdapter,private val holder: BookmarkAdapter.BookmarkViewHolder,private val type:Int): View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val item = adapter.items[holder.absoluteAdapterPosition] as BookmarkItem
                // Chapters come from the shared msgBundle under "chapters"; the bookmark's chapter
                // id picks both the chapter and its sort index from that list.
                val chapters = adapter.appData.msgBundle["chapters"] as List<Chapter>
                val bookmark = item.item!!
                val id = bookmark.chapter.id
                val selected = Chapter.getSortById(id, chapters)
                val chapter = Chapter.getById(id, chapters)
                val player= PlayerService.player!!
                // Mode and start second are assigned before setChapter, and then the player UI is
                // shown, its bookmarks synced and the activity refreshed.
                player.mode=1
                player.position = bookmark.sec
                player.setChapter(chapter, selected)
                adapter.appData.activity.playerState!!.show()
                adapter.appData.activity.playerState!!.syncBookmarks()
                adapter.appData.activity.updateUi()
            }
            else -> adapter.removeItem(holder.absoluteAdapterPosition)
        }
    }
}
