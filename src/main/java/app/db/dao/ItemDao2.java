/*
 * Declares how Media objects are cached singly or in bulk, looked up by id, and cleared.
 */
package app.db.dao;

import model.Media;

import java.util.List;

/**
 * Cached Media rows in the media table.
 */
public interface ItemDao2 {
    void insert(Media item);

    void insert(List<? extends Media> items);

    /**
     * Returns the cached media with this id, or null.
     */
    Media get(int id);

    void deleteAll();
}
