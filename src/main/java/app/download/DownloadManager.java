/*
 * Queues chapter downloads and runs at most one at a time: addDownload appends a Task and
 * resumeAll starts the first waiting Task, but only when none is running. begin splits the chapter
 * into byte ranges. Each range is a DownloadTask2 run on its own thread by TaskRunnable, and each
 * reports back through its DownloadListener to onPartComplete. onPartComplete counts finished
 * parts on the Task; the last part concatenates the part files into the chapter file. It then
 * posts to the UI thread to mark the Task finished, or drop it, and start the next one.
 */
package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import android.util.Log;

import app.tasks.TaskRunnable;

import ir.selsavio.app.tools.commonData.AppState;

import model.Chapter;
import model.Media;

/**
 * Downloads chapter files into getExternalFilesDir()/enc1, one chapter at a time, each in
 * PART_COUNT byte ranges fetched in parallel. A chapter file is named "chapter.{mediaId}-{index}"
 * and appears only once all of its parts are joined.
 */
public class DownloadManager {

    /**
     * With a known size, a chapter is split into this many ranges; for example, 1000 bytes gives
     * 0-250, 250-500, 500-750 and 750-1000.
     */
    private static final int PART_COUNT = 4;

    public AppState commonData = AppState.getInstance();

    /**
     * Queued, running and finished chapter downloads, in queue order.
     */
    public List<Task> tasks = new ArrayList<>();

    /**
     * Null until prepareLocal is called; holds only the local file path, not a network address.
     */
    private String url;

    public static class Task {
        public Chapter chapter;
        public int mediaId;
        public int index;
        /**
         * Null while the task waits in the queue.
         */
        public List<DownloadTask2> parts;
        /**
         * 1 waiting, 2 downloading, -1 finished.
         */
        public int status = 1;
        /**
         * Number of parts reported done; it is changed only under the Task's own lock in
         * onPartComplete.
         */
        private int completed;

        Task(int mediaId, Chapter chapter, int index) {
            this.mediaId = mediaId;
            this.chapter = chapter;
            this.index = index;
        }
    }

    /**
     * Completion listener of one part.
     */
    public static class DownloadListener {
        public String path;
        public DownloadTask2 task;
        public DownloadManager manager;
        public Task owner;

        DownloadListener(DownloadManager manager, DownloadTask2 task, Task owner) {
            this.manager = manager;
            this.task = task;
            this.path = task.path;
            this.owner = owner;
        }

        /**
         * Runs on the part's download thread, or on the thread that called begin when the part
         * file was already complete.
         */
        public void onComplete() {
            manager.onPartComplete(owner);
        }
    }

    /**
     * Path of the chapter file prepareLocal chose.
     */
    public String getUrl() {
        return url;
    }

    /**
     * True only for the final joined file; .partN and .tmp files have other names, so they never
     * count.
     */
    public boolean isDownloaded(int mediaId, int chapterIdx) {
        return getFile(mediaId, chapterIdx).exists();
    }

    public void prepareLocal(int mediaId, int idx) {
        url = getFile(mediaId, idx).getPath();
    }

    /**
     * Number of downloads of this media still waiting or running.
     */
    public int countDownloaded(int mediaId) {
        int count = 0;
        for (Task task : tasks) {
            if (task.mediaId == mediaId && task.status != -1) count++;
        }
        return count;
    }

    /**
     * Cancels every waiting or running download of this media.
     */
    public void delete(int mediaId) {
        // The loop walks a copy because cancel removes entries from tasks, and removing from the
        // list being iterated would throw ConcurrentModificationException.
        for (Task task : new ArrayList<>(tasks)) {
            if (task.mediaId == mediaId && task.status != -1) cancel(task);
        }
    }

    public void refresh() {
        resumeAll();
    }

    public void addDownload(Media media, Chapter chapter, int idx) {
        tasks.add(new Task(media.id, chapter, idx));
        // The new task stays waiting if another download is already running.
        resumeAll();
    }

    /**
     * Cancels the waiting or running download of this chapter.
     */
    public void removeDownload(int chapterId) {
        Task task = find(chapterId);
        // Does nothing when the chapter is not queued or its download has already finished.
        if (task != null) cancel(task);
    }

    /**
     * -1 when the chapter is not queued, 1 waiting, 2 downloading.
     */
    public int stateOf(int chapterId) {
        Task task = find(chapterId);
        return task == null ? -1 : task.status;
    }

    /**
     * Drops the finished download of this chapter from the list once its row has shown it.
     */
    public void start(int chapterId) {
        for (Task task : tasks) {
            if (task.chapter.id == chapterId && task.status == -1) {
                // The method returns right after the removal, because continuing the for-each
                // after changing the list would throw ConcurrentModificationException.
                tasks.remove(task);
                return;
            }
        }
    }

    /**
     * Starts the first waiting download when none is running.
     */
    public void resumeAll() {
        // A running task blocks new starts; its onPartComplete calls resumeAll again when it ends.
        for (Task task : tasks) {
            if (task.status == 2) return;
        }
        for (Task task : tasks) {
            if (task.status == 1) {
                begin(task);
                return;
            }
        }
    }

    private Task find(int chapterId) {
        for (Task task : tasks) {
            // Finished tasks are skipped, so the chapter's first waiting or running task is
            // returned.
            if (task.chapter.id == chapterId && task.status != -1) return task;
        }
        return null;
    }

    private void cancel(Task task) {
        if (task.parts != null) {
            // Part threads only see the volatile flag; their part files stay on disk, and a later
            // begin for the same chapter resumes from them.
            for (DownloadTask2 part : task.parts) part.cancelled = true;
        }
        tasks.remove(task);
    }

    private File getDirectory() {
        // Lives under the app's external files directory, so commonData.activity must already be
        // set.
        return new File(commonData.activity.getExternalFilesDir(null), "enc1");
    }

    private File getFile(int mediaId, int idx) {
        return new File(getDirectory(), "chapter." + mediaId + "-" + idx);
    }

    private void begin(Task task) {
        task.status = 2;
        // Created before any part thread writes into it; the call is harmless when the directory
        // already exists.
        getDirectory().mkdirs();
        String target = getFile(task.mediaId, task.index).getPath();
        long size = task.chapter.size;
        // Without a known size the whole file is one open-ended part.
        int count = size > 0 ? PART_COUNT : 1;
        // Example: a size of 1003 gives a partSize of 250; the last part ends at size, so it also
        // takes the 3 leftover bytes (750-1003).
        long partSize = size / count;
        List<DownloadTask2> parts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DownloadTask2 part = new DownloadTask2();
            long start = i * partSize;
            // With no known size, the single part starts at 0 and has no upper bound.
            long end = size <= 0 ? Long.MAX_VALUE : (i == count - 1 ? size : start + partSize);
            part.url = task.chapter.url;
            part.path = target + ".part" + i;
            // A part file left by an earlier, cancelled run is resumed where it stopped.
            File partFile = new File(part.path);
            part.totalSize = partFile.exists() ? partFile.length() : 0;
            // Example: part 1 of a 1000-byte chapter starts at 250; if its part file already holds
            // 100 bytes, downloading resumes at offset 350.
            part.offset = start + part.totalSize;
            part.endOffset = end;
            part.listener = new DownloadListener(this, part, task);
            parts.add(part);
        }
        // Assigned before any part starts or completes, because onPartComplete compares the count
        // with task.parts.size().
        task.parts = parts;
        for (DownloadTask2 part : parts) {
            // A part whose file already covers its range completes here, on this thread; if every
            // part is full, the join runs inside begin.
            if (part.offset >= part.endOffset) {
                part.progress = 100;
                part.listener.onComplete();
            } else {
                new Thread(new TaskRunnable(part)).start();
            }
        }
    }

    /**
     * Runs on the thread of the part that finished. The last part joins the part files into the
     * chapter file, then the queue moves on on the UI thread.
     */
    void onPartComplete(Task task) {
        // Locking on the Task makes the counts from parallel threads add up, and exactly one
        // caller sees the final count and goes on to join the files.
        synchronized (task) {
            task.completed++;
            if (task.completed < task.parts.size()) return;
        }
        String target = getFile(task.mediaId, task.index).getPath();
        // Writing to .tmp and renaming afterwards means the chapter file never exists
        // half-written.
        File joined = new File(target + ".tmp");
        boolean done = false;
        try {
            OutputStream output = new FileOutputStream(joined);
            byte[] buffer = new byte[8192];
            // Parts are appended in list order, which is also byte order.
            for (DownloadTask2 part : task.parts) {
                InputStream input = new FileInputStream(part.path);
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                input.close();
            }
            output.close();
            joined.renameTo(new File(target));
            // Part files are deleted only after a successful join; after a failure they stay, so a
            // retry can resume.
            for (DownloadTask2 part : task.parts) {
                new File(part.path).delete();
            }
            done = true;
        } catch (Exception e) {
            Log.e("Nimbus", "Download Error: " + e.getMessage());
            joined.delete();
        }
        final boolean finished = done;
        // Status and the tasks list are changed on the UI thread. A failed join drops the task,
        // and in both cases the next waiting download starts.
        commonData.activity.runOnUiThread(() -> {
            if (finished) {
                task.status = -1;
            } else {
                tasks.remove(task);
            }
            resumeAll();
        });
    }
}
