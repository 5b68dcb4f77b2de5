/*
 * Holds one part's source, target file, byte range and progress. DownloadManager fills these in
 * and another thread downloads the range, which is why progress and cancelled are volatile.
 */
package app.download;

/**
 * One byte range of a chapter file, downloaded by app.tasks.TaskRunnable into its own part file.
 * totalSize is the number of bytes the part file already holds, so a resumed part appends.
 */
public class DownloadTask2 {
    public String url;
    public String path;
    public long offset;
    public long endOffset;
    public long totalSize;
    public volatile int progress;
    public volatile boolean cancelled;
    public DownloadManager.DownloadListener listener;
}
