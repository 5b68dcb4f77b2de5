/*
 * Declares how each media's last ChapterPosition is saved, looked up and cleared.
 */
package app.db.dao;

import model.ChapterPosition;

public interface LastInfoDao {
    void insert(ChapterPosition position);

    /**
     * Returns the saved position of the media, or null.
     */
    ChapterPosition getByMediaId(int mediaId);

    void deleteAll();
}
