/*
 * Copies a Builder's settings into final fields and makes a fresh DownloadInfo for the builder's
 * path. Unless set, the Builder gives one thread, a 500 ms progress interval, no resume and zero
 * retries. After construction only overwrite and the info's own fields can change.
 */
package app.download;

import common.module.video.download.engine.callback.DownloadCallback;

import java.io.File;

public class DownloadRequest {
    public final String url;
    public final String key;
    public final DownloadCallback callback;
    public final boolean allowResume;
    public final int retryCount;
    public final int threadCount;
    public final long progressInterval;
    public boolean overwrite;
    public final DownloadInfo info;

    public DownloadRequest(Builder builder) {
        url = builder.url;
        key = builder.key;
        callback = builder.callback;
        allowResume = builder.allowResume;
        retryCount = builder.retryCount;
        threadCount = builder.threadCount;
        progressInterval = builder.progressInterval;
        info = new DownloadInfo(builder.path);
    }

    /**
     * Takes the last path component, so "/sdcard/App/a.mp4" gives "a.mp4".
     */
    public String getFileName() {
        return new File(info.path).getName();
    }

    public static class Builder {
        public final String url;
        public final String path;
        public String key;
        public DownloadCallback callback;
        public boolean allowResume;
        public int retryCount;
        public int threadCount = 1;
        public long progressInterval = 500;

        public Builder(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }
}
