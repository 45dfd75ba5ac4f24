/*
 * Moves download tasks between a waiting queue and a running list, under this object's lock.
 * dispatch is called with a task's info. A WAIT state queues the task once. A task that leaves the
 * running list while still RUNNING becomes COMPLETED or FAILED. After either case, waiting tasks
 * start on the cached pool until maxConnections are running. The limit is read from the
 * ConfigProvider under ConfigKey on every call, so that entry must be registered before the first
 * dispatch.
 */
package app.dispatch;

import android.content.Context;

import app.ServiceLocator;
import app.config.ConfigKey;
import app.config.ConfigProvider;
import app.download.DownloadInfo;
import app.download.DownloadStatus;
import app.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 全局下载调度：runs waiting tasks, at most maxConnections at once, and settles finished ones. */
public class DownloadDispatcher {
    public static DownloadDispatcher INSTANCE;
    public final List<DownloadTask> waiting = new ArrayList<>();
    public final List<DownloadTask> running = new ArrayList<>();
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static void init(Context context) {
        // The context is unused, and INSTANCE stays null until this runs.
        INSTANCE = new DownloadDispatcher();
    }

    public synchronized void dispatch(DownloadInfo info) {
        final DownloadTask task = info.task;
        if (info.state == DownloadStatus.State.WAIT) {
            if (!waiting.contains(task) && !running.contains(task)) {
                waiting.add(task);
            }
        } else if (running.remove(task) && info.state == DownloadStatus.State.RUNNING) {
            // The task's chain has ended: it is complete only with every byte in and no error.
            final boolean complete = info.errorCode == 0 && info.totalSize > 0 && info.downloadedSize == info.totalSize;
            info.state = complete ? DownloadStatus.State.COMPLETED : DownloadStatus.State.FAILED;
        }
        final int maxConnections = ((ConfigProvider) ServiceLocator.get(ConfigKey.class)).interceptorConfig.maxConnections;
        // With maxConnections 2, one task running and three waiting, the loop starts one task and
        // leaves two waiting. A later dispatch for a finished task frees its slot.
        while (running.size() < maxConnections && !waiting.isEmpty()) {
            final DownloadTask next = waiting.remove(0);
            running.add(next);
            executor.execute(next);
        }
    }
}
