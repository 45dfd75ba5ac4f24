package common.module.video.download.engine.request;

import android.content.Context;

import app.download.DownloadRequest;
import app.download.task.DownloadTask;

import common.module.video.download.engine.service.ServiceKey;

/** Takes download requests: each becomes a task that the dispatcher runs. */
public class ServiceInterface implements ServiceKey {

    public void init(Context context) {
        // Tasks need nothing from the context; the dispatcher is set up by DownloadDispatcher.init.
    }

    public void enqueue(DownloadRequest request) {
        // The reference is dropped at once, so the task is reached afterwards only through
        // whatever its constructor links it to.
        new DownloadTask(request);
    }
}
