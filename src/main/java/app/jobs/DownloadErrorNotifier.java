package app.jobs;

import app.download.DownloadManager;
import app.download.DownloadTask2;
import app.language.TextKey;
import app.views.anim.ToastMessage;

/**
 * Posted to the UI thread when a part download fails: the chapter's download is dropped from the
 * queue, the next one starts, and the user is told the network failed.
 */
public class DownloadErrorNotifier implements Runnable {
    private final DownloadManager.DownloadListener listener;
    private final DownloadTask2 task;

    public DownloadErrorNotifier(DownloadManager.DownloadListener listener, DownloadTask2 task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager manager = listener.manager;
        manager.removeDownload(listener.owner.chapter.id);
        manager.refresh();
        new ToastMessage(manager.commonData.activity, manager.commonData.lang.get(TextKey.noNet)).show();
    }
}
