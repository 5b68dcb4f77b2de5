/*
 * Declares how Chapter lists are saved and how a media's chapters are read back.
 */
package app.db.dao;

import model.Chapter;

import java.util.List;

public interface ChapterDao {
    void insert(List<? extends Chapter> chapters);

    List<Chapter> getByMediaId(int mediaId);
}
