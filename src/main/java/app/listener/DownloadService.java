/*
 * Keeps one callback per request key and posts each update to the main looper. State and percent
 * are read before posting, so the runnable reports the values at update time. RUNNING calls
 * onProgress. COMPLETED or FAILED removes the callback, stores the info on it and calls onComplete
 * or onFailure. Other states are ignored. init must run before the first matched update.
 */
package app.listener;

import android.content.Context;
import android.os.Handler;

import app.download.DownloadInfo;
import app.download.DownloadStatus;

import common.module.video.download.engine.callback.DownloadCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Tells the callback registered under a request's key of its progress, on the main thread. */
public class DownloadService implements ProgressListener {
    public final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    public Handler handler;

    public void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void addCallback(DownloadCallback callback) {
        // A second callback with the same key replaces the first, and the first keeps registered
        // set to true.
        callbacks.put(callback.key, callback);
        callback.registered = true;
    }

    public void onUpdate(final DownloadInfo info) {
        final String key = info.task.request.key;
        final DownloadCallback callback = callbacks.get(key);
        if (callback == null) {
            return;
        }
        final DownloadStatus.State state = info.state;
        final int percent = info.task.percent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == DownloadStatus.State.RUNNING) {
                    callback.onProgress(percent);
                } else if (state == DownloadStatus.State.COMPLETED || state == DownloadStatus.State.FAILED) {
                    callbacks.remove(key);
                    callback.registered = false;
                    callback.info = info;
                    if (state == DownloadStatus.State.COMPLETED) {
                        callback.onComplete();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
