/*
 * Downloads a whole file over one connection straight to info.path. doWork() acts only when it can
 * create that file new, so an existing file triggers no request; it sends the request, takes
 * totalSize from Content-Length, streams the body into the file while reporting each chunk to the
 * task's addProgress, and finally sets totalSize to the written file length. cancel() aborts the
 * in-flight call from another thread.
 */
package app.download.task;

import app.ServiceLocator;
import app.config.ConfigKey;
import app.config.ConfigProvider;
import app.download.DownloadInfo;
import app.download.DownloadRequest;
import app.download.http.HttpConnection;
import app.download.http.HttpConnectionImpl;
import app.util.HttpHeaders;

import okhttp3.Call;

import java.io.File;
import java.io.IOException;

/***  普通的单个文件的下载 */
public class SingleFileDownload extends DownloadWorker {
    public DownloadInfo info;
    public HttpConnection connection;

    public SingleFileDownload(DownloadRequest request) {
        this.info = request.info;
        HttpConnection.HttpConnectionOptions options = ((ConfigProvider) ServiceLocator.get(ConfigKey.class)).getConnectionOptions();
        String url = request.url;
        this.connection = options.newConnection(url);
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
        DownloadTask task = this.info.task;
        final File downloadFile = new File(this.info.path);
        final HttpConnectionImpl conn = (HttpConnectionImpl) this.connection;
        try {
            //创建下载文件

            if (downloadFile.createNewFile()) {
                conn.execute();
                final long newContentLength = HttpHeaders.parseContentLength(conn.getHeader("Content-Length"));
                // A non-positive parsed length leaves the previously known totalSize in place.
                if (newContentLength > 0) {
                    this.info.totalSize = newContentLength;
                }
                // A non-successful response is an error, and the new empty file is removed.
                if (!conn.response.isSuccessful()) {
                    info.setErrorCode(2001);
                    downloadFile.delete();
                    return;
                }
                conn.openOutput(downloadFile);
                final byte[] buffer = new byte[8092];
                int _size;
                while (true) {
                    // The loop ends on interrupt of this worker's thread, at end of stream, or
                    // when addProgress refuses because the task stopped running.
                    if (this.thread != null && this.thread.isInterrupted()) {
                        break;
                    }
                    if ((_size = conn.inputStream.read(buffer)) != -1) {
                        conn.outputStream.write(buffer, 0, _size);
                        if (!task.addProgress(_size)) {
                            break;
                        }else {
                            continue;
                        }
                    }
                    break;
                }
                conn.outputStream.flush();
                // Recording the real file length makes totalSize match what was written, even
                // after a stop mid-stream.
                this.info.totalSize = downloadFile.length();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // I/O failures set error code 2001; the finally block closes the connection on every
            // path, including the early return.
            info.setErrorCode(2001);
        } finally {
            conn.close();
        }
    }
}
