/*
 * Data-access contract for app-usage sessions, with open and finished sessions read through
 * separate queries.
 */
package app.db.dao;

import model.PlaySession;

import java.util.List;

public interface AppTimeDao {
    void insert(PlaySession session);

    /**
     * Returns one session whose stopTS is still 0, or null.
     */
    PlaySession getIncomplete();

    List<PlaySession> getCompleted();

    void deleteAll();
}
