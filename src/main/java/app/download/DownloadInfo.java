package app.download;

import app.download.task.DownloadTask;

import java.io.File;

/** 一个下载的状态，由请求和它的任务共享 */
public class DownloadInfo {
    public DownloadTask task;
    public final String path;
    public final File file;
    public long totalSize;
    public long downloadedSize;
    /** Set by the breakpoint check: the server answers ranged requests. */
    public boolean supportRange;
    public DownloadStatus.State state;
    public ProgressRecord progressRecord = new ProgressRecord();
    public int errorCode;

    public DownloadInfo(String path) {
        this.path = path;
        this.file = new File(path);
    }

    /** Folder of the part files, beside the target file. */
    public File getTempDir() {
        // For example, /sdcard/App/a.mp4 gives /sdcard/App/.a.mp4.parts.
        return new File(file.getParentFile(), "." + file.getName() + ".parts");
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void reset() {
        // Only the progress record starts over. Sizes, state and errorCode are kept.
        progressRecord = new ProgressRecord();
    }
}
