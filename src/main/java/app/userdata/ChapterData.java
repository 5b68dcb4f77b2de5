/*
 * Keeps the last opened media, two lists of chapter ids, and per-chapter progress stored as a list
 * of id and value pairs that is searched linearly.
 */
package app.userdata;

import model.Media;

import java.util.ArrayList;

public class ChapterData {

    public Media lastMedia;
    public ArrayList<Integer> firstChapterRatingIds;
    public ArrayList<Integer> lastChapterRatingIds;
    public ArrayList<ChapterProgress> chapterProgresses;


    public ChapterData() {
        lastMedia = null;
        firstChapterRatingIds = new ArrayList<>();
        lastChapterRatingIds = new ArrayList<>();
        chapterProgresses = new ArrayList<>();
    }

    /**
     * Returns the progress of the first entry with this id, or -1 when there is none; an empty
     * list always gives -1.
     */
    public int getProgress(int chapterId) {
        for (int i = 0; i < chapterProgresses.size(); i++) {
            if (chapterProgresses.get(i).chapterId == chapterId) {
                return chapterProgresses.get(i).progress;
            }
        }
        return -1;
    }

    /**
     * Updates the first matching entry in place or appends a new one, so calling setProgress(7,
     * 30) twice still leaves one entry for chapter 7.
     */
    public void setProgress(int chapterId, int value) {
        boolean found = false;
        for (int i = 0; i < chapterProgresses.size(); i++) {
            if (chapterProgresses.get(i).chapterId == chapterId) {
                chapterProgresses.get(i).progress = value;
                found = true;
                break;
            }
        }
        if (!found) {
            chapterProgresses.add(new ChapterProgress(chapterId, value));
        }
    }

    public class ChapterProgress {
        public int chapterId;
        public int progress;

        public ChapterProgress(int chapterId, int progress) {
            this.chapterId = chapterId;
            this.progress = progress;
        }
    }

}
