/*
 * Holds per-user analytics state: a purchaser flag, an nps integer, two lists of long times with a
 * text summary for each, and a list of MediaSession records keyed by int id. Session lookup and
 * upsert both scan the same list linearly, so each id is expected to appear in it at most once.
 * Every list getter returns the stored list itself, so changes made by callers go straight into
 * this object.
 */
package app.userdata;

import java.util.ArrayList;

public final class AnalyticsData {

    private boolean purchaser;


    private int nps;
    /**
     * Both summaries start as the text "None" rather than null, and nothing here recomputes them
     * from the time lists.
     */
    private String commonAppTime = "None";
    private String commonPlayTime = "None";
    private ArrayList<Long> appTimes = new ArrayList<>();
    private ArrayList<Long> playTimes = new ArrayList<>();
    private ArrayList<MediaSession> mediaData = new ArrayList<>();


    public boolean getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(boolean purchaser) {
        this.purchaser = purchaser;
    }


    public ArrayList<Long> getAppTimes() {
        return appTimes;
    }

    public void setAppTimes(ArrayList<Long> appTimes) {
        this.appTimes = appTimes;
    }

    public String getCommonAppTime() {
        return commonAppTime;
    }

    public void setCommonAppTime(String commonAppTime) {
        this.commonAppTime = commonAppTime;
    }

    public String getCommonPlayTime() {
        return commonPlayTime;
    }

    public void setCommonPlayTime(String commonPlayTime) {
        this.commonPlayTime = commonPlayTime;
    }

    public ArrayList<MediaSession> getMediaData() {
        return mediaData;
    }

    /**
     * Scans in list order and returns the first session whose id matches; returns null when none
     * does, including on an empty list.
     */
    public MediaSession mGetMediaData(int mediaId) {
        for (MediaSession m: mediaData) {
            if (mediaId == m.getId()) return m;
        }
        return null;
    }

    // Replaces an existing session with the same id, otherwise appends it
    public void mSetMediaData(MediaSession mediaSession) {
        boolean b = false;
        for (MediaSession m: mediaData) {
            if (mediaSession.getId() == m.getId()) {
                b = true;
                // Breaking right after the remove is required, since continuing a for-each over a
                // modified ArrayList would throw ConcurrentModificationException.
                getMediaData().remove(m);
                break;
            }
        }
        // Both branches append to the end, so a replaced session moves to the last position rather
        // than keeping its old index.
        if (b) getMediaData().add(mediaSession);
        else mediaData.add(mediaSession);
    }

    public void setMediaData(ArrayList<MediaSession> mediaData) {
        this.mediaData = mediaData;
    }

    public ArrayList<Long> getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(ArrayList<Long> playTimes) {
        this.playTimes = playTimes;
    }

    public int getNps() {
        return nps;
    }

    public void setNps(int nps) {
        this.nps = nps;
    }

    /**
     * Non-static inner class, so a session can only be created through an existing AnalyticsData
     * instance, e.g. analytics.new MediaSession(5, type, start, finish).
     */
    public final class MediaSession {

        private int id;
        private String type;
        private long startTime;
        private long finishTime;

        public MediaSession(int id, String type, long startTime, long finishTime) {
            this.id = id;
            this.type = type;
            this.startTime = startTime;
            this.finishTime = finishTime;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public int getId() {
            return id;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getType() {
            return type;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

}
