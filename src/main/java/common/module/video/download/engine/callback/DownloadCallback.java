package common.module.video.download.engine.callback;

import app.download.DownloadInfo;

/** Hears of one request, matched by its key; called on the main thread. */
public abstract class DownloadCallback {
    public String key;
    /**
     * True while DownloadService holds this callback under its key.
     */
    public boolean registered;
    /** The finished download, set before onComplete or onFailure. */
    public DownloadInfo info;

    public abstract void onProgress(int progress);

    public abstract void onComplete();

    public abstract void onFailure();
}
