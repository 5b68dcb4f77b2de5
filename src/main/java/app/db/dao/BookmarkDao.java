/*
 * Data-access contract for audio bookmarks: single and batch inserts, deletes, and two queries
 * that pick out rows needing a server sync.
 */
package app.db.dao;

import model.Bookmark;

import java.util.List;

public interface BookmarkDao {
    List<Bookmark> getAll();

    void insert(Bookmark bookmark);

    void insert(List<? extends Bookmark> bookmarks);

    void delete(Bookmark bookmark);

    void deleteAll();

    /**
     * Bookmarks never synced with the server (id 0).
     */
    List<Bookmark> getNewBookmarks();

    /**
     * Synced bookmarks the user deleted since (sec -1).
     */
    List<Bookmark> getRemovedBookmarks();
}
