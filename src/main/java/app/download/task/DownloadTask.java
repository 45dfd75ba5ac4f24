/*
 * Coordinates one download: the constructor links itself to the request's DownloadInfo, clears the
 * error code, marks it WAIT and hands it to the global dispatcher. When run, doWork() marks it
 * RUNNING and drives the request through an interceptor chain, after which a PAUSING state becomes
 * PAUSED and the info is dispatched again. Worker threads feed byte counts into addProgress. State
 * changes, progress and dispatch all synchronize on the DownloadInfo used as lock.
 */
package app.download.task;

import android.text.TextUtils;

import app.ServiceLocator;
import app.config.ConfigKey;
import app.config.ConfigProvider;
import app.config.InterceptorConfig;
import app.dispatch.DownloadDispatcher;
import app.download.DownloadInfo;
import app.download.DownloadRequest;
import app.download.DownloadStatus;
import app.download.InterceptorChain;
import app.download.ProgressRecord;
import app.download.interceptor.BreakpointInterceptor;
import app.download.interceptor.CallServerInterceptor;
import app.download.interceptor.ProgressInterceptor;
import app.download.interceptor.RetryInterceptor;
import app.listener.DownloadService;
import app.listener.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*** 下载任务 */
public class DownloadTask extends DownloadWorker {
    public DownloadRequest request;
    public final DownloadInfo info;
    public ProgressListener listener;
    public DownloadDispatcher dispatcher;
    public ProgressInterceptor progressInterceptor;
    public int percent;
    public final Object lock;

    public DownloadTask(DownloadRequest request) {
        if (request != null) {
            this.request = request;
            lock = request.info;
            this.info = request.info;
            this.info.task = this;
            dispatcher = DownloadDispatcher.INSTANCE;
            listener = ServiceLocator.get(ProgressListener.class);
            this.info.setErrorCode(0);
            // A fully downloaded file is restarted from zero only when overwrite is set; otherwise
            // its progress is kept.
            if (this.info.downloadedSize == this.info.totalSize && this.request.overwrite) {
                this.info.downloadedSize = 0;
                this.info.reset();
            }
            this.info.state = DownloadStatus.State.WAIT;
            dispatch();
            notifyListener(info);
        } else {
            info = null;
            lock = null;
        }
    }

    public boolean addProgress(int progress) {
        synchronized (lock) {
            // Returning false tells the workers' copy loops to stop once the task leaves an active
            // state or its run() has ended.
            if (!isRunning()) {
                return false;
            }
            info.downloadedSize += progress;
            final ProgressRecord record = info.progressRecord;
            record.bytes += progress;
            if (record.startTime == 0L) {
                record.startTime = record.currentTime();
            }
            // Percent is truncated, e.g. 2555 of 10000 bytes gives 25; listeners hear only changes
            // and never 100 here, which is left to the notify after the chain finishes.
            final int currentPercent = (int) (1.0f * info.downloadedSize / info.totalSize * 100);
            if (currentPercent != this.percent && currentPercent != 100) {
                this.percent = currentPercent;
                this.notifyListener(info);
            }
            return true;
        }
    }

    @Override
    public void doWork() {
        if (isRunning()) {
            this.info.state = DownloadStatus.State.RUNNING;
            notifyListener(this.info);
          runInterceptorChain();
            notifyListener(this.info);
        }
    }

    public final void runInterceptorChain() {
        final ConfigProvider provider = (ConfigProvider) ServiceLocator.get(ConfigKey.class);
        final InterceptorConfig interceptorConfig = provider.interceptorConfig;
        provider.interceptors = interceptorConfig == null ? Collections.emptyList() : Collections.unmodifiableList(interceptorConfig.interceptors);
        // The configured interceptors run first, then Retry, Breakpoint, Progress and CallServer
        // in that order; adding to the copy leaves the unmodifiable provider list untouched.
        List interceptors = new ArrayList<>(provider.interceptors);
        progressInterceptor = new ProgressInterceptor();
        interceptors.add(new RetryInterceptor());
        interceptors.add(new BreakpointInterceptor());
        /*将进度拦截器保存到字段中，便于取消任务时停止它 */
        interceptors.add(progressInterceptor);
        interceptors.add(new CallServerInterceptor());
        new InterceptorChain(interceptors, this.request, 0).proceed(this.request);
        // A pause requested during the chain is completed here under the lock, before the final
        // dispatch reports the state.
        synchronized (lock) {
            if (this.info.state == DownloadStatus.State.PAUSING) {
                this.info.state = DownloadStatus.State.PAUSED;
            }
        }
        dispatch();
    }

    /** 获取下载的文件名 */
    public String getFileName() {
        final File file = this.request.info.file;
        final String fileName = file == null ? "" : file.getName();
        // Falls back to the request's own name when the info has no file or its name is empty.
        if (TextUtils.isEmpty(fileName)) {
            return this.request.getFileName();
        }
        return fileName;
    }

    /** 是否正在运行 */
    public boolean isRunning() {
        // Because thread is set only while run() executes, this is false before the task starts
        // and after doWork returns, whatever the state.
        return thread != null && info != null && info.state != null && info.state.isActive();
    }

    @Override
    public void cancel() {
        if (progressInterceptor != null) {
            progressInterceptor.stop();
        }
        final Thread thread = this.thread;
        // Only the task's own thread is interrupted; part workers check their own threads.
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void notifyListener(DownloadInfo info) {
        if (listener != null) {
            ((DownloadService) listener).onUpdate(info);
        }
    }

    /**  将下载信息调度给全局下载器 */
    public void dispatch() {
        synchronized (lock) {
           dispatcher.dispatch(info);
        }
    }


}
