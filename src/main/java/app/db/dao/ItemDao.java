/*
 * Declares how Highlight rows are listed, inserted singly or in bulk, deleted singly or all at
 * once, and how pending sync additions and removals are found.
 */
package app.db.dao;

import model.Highlight;

import java.util.List;

/**
 * E-book bookmarks, highlights and notes in the eBookmark table.
 */
public interface ItemDao {
    List<Highlight> getAll();

    void insert(Highlight highlight);

    void insert(List<? extends Highlight> highlights);

    void delete(Highlight highlight);

    void deleteAll();

    /**
     * Rows never synced with the server (id 0).
     */
    List<Highlight> getNewBookmarks();

    /**
     * Synced rows the user deleted since (start -1).
     */
    List<Highlight> getRemovedBookmarks();
}
