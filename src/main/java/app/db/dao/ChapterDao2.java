/*
 * Declares how e-book chapters, held as Track objects, are saved and read per media.
 */
package app.db.dao;

import model.Track;

import java.util.List;

/**
 * E-book chapters in the eChapter table.
 */
public interface ChapterDao2 {
    void insert(List<? extends Track> chapters);

    List<Track> getByMediaId(int mediaId);
}
