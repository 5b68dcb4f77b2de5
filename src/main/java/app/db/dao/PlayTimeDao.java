/*
 * Contract for storing read sessions and fetching completed or open ones.
 */
package app.db.dao;

import model.ReadSession;

import java.util.List;

public interface PlayTimeDao {
    List<ReadSession> getCompleted();

    ReadSession getIncomplete();

    void deleteAll();

    void insert(ReadSession media);
}
