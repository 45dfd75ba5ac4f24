/*
 * Downloads one byte range of a multi-threaded download into its own part file in the task's temp
 * directory. The constructor measures any existing part file, so a restarted part resumes after
 * the bytes it already holds. doWork() derives the range from index, thread count and total size,
 * sends a Range request, copies the 206 body into the file and reports each chunk to the owning
 * DownloadTask through addProgress. cancel() aborts the in-flight call from another thread.
 */
package app.download.task;

import app.ServiceLocator;
import app.config.ConfigKey;
import app.config.ConfigProvider;
import app.download.DownloadInfo;
import app.download.DownloadRequest;
import app.download.http.HttpConnection;
import app.download.http.HttpConnectionImpl;

import okhttp3.Call;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DownloadPart extends DownloadWorker {
    public DownloadRequest request;
    public DownloadInfo info;
    public HttpConnection connection;
    public long downloadedBytes;
    public int index;
    public File file;

    public DownloadPart(DownloadRequest request, int index) {
        this.request = request;
        this.info = request.info;
        this.connection = ((ConfigProvider) ServiceLocator.get(ConfigKey.class)).getConnectionOptions().newConnection(request.url);
        this.index = index;
        final File dir = this.info.getTempDir();
        // Part files are named only by index, so each index must be unique within one request's
        // temp directory.
        this.file = new File(dir, "DOWNLOAD_PART-" + this.index);
        long length = 0;
        if (file.exists()) {
            length = file.length();
        }
        else {
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        // If creating the file failed, the exception is only printed and the part starts from
        // offset zero.
        this.downloadedBytes = length;
    }

    @Override
    public void cancel() {
        // 取消正在执行的请求
        final HttpConnectionImpl impl = (HttpConnectionImpl) connection;
        if (!impl.isCanceled()) {
            final Call call = impl.call;
            if (call != null) {
                // Cancelling the in-flight call makes a blocked read return.
                call.cancel();
            }
        }
    }

    @Override
    public void doWork() {
        final DownloadTask task = this.info.task;
        final int index = this.index;
        final long threadCount = this.request.threadCount;
        final long fileSize = this.request.info.totalSize;
        // 本分片负责的字节区间，最后一个分片到文件末尾
        long startLocation = index * fileSize / threadCount;
        final long endLocation = (index + 1 == threadCount ? fileSize - 1L : (index + 1) * fileSize / threadCount - 1L);
        startLocation += this.downloadedBytes;
        // When the saved bytes already fill the range, e.g. 333 for part 0 above, start passes end
        // and no request is sent.
        if (startLocation == endLocation + 1) {
            return;
        }
        final HttpConnectionImpl conn = (HttpConnectionImpl) this.connection;
        final String range = "bytes=" + startLocation + "-" + endLocation;
        // 添加 Range 请求头
        conn.requestBuilder.header("Range", range);
        try {
            conn.execute();
            // Any status other than 206 Partial Content is treated as failure: the error code is
            // set and the whole task is cancelled.
            if (conn.response.code() != HttpURLConnection.HTTP_PARTIAL) {
                info.setErrorCode(2001);
                task.cancel();
                return;
            }
            conn.openOutput(file);
            final byte[] buffer = new byte[8092];
            int size;
            while (true) {
                // Copying stops on interrupt of this worker's thread, at end of stream, or when
                // addProgress returns false because the task is no longer running.
                if (this.thread == null || !this.thread.isInterrupted()) {
                    if ((size = conn.inputStream.read(buffer)) != -1) {
                        conn.outputStream.write(buffer, 0, size);
                        if (task.addProgress(size)) {
                            continue;
                        }
                    }
                }
                break;
            }
            conn.outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            info.setErrorCode(2001);
        } finally {
            conn.close();
        }
    }
}
