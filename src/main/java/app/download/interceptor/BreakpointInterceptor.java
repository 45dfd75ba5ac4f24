package app.download.interceptor;

import app.ServiceLocator;
import app.config.ConfigKey;
import app.config.ConfigProvider;
import app.download.DownloadInfo;
import app.download.DownloadRequest;
import app.download.InterceptorChain;
import app.download.http.HttpConnectionImpl;
import app.util.HttpHeaders;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 断点检查：asks the server for the whole file with a Range header to learn its size and whether
 * it answers ranges. Part files of an earlier run are kept, and counted as downloaded, only when
 * the request allows resuming and the server takes ranges; otherwise they are deleted.
 */
public class BreakpointInterceptor implements Interceptor {

    @Override
    public void intercept(InterceptorChain chain) {
        final DownloadRequest request = chain.request;
        final DownloadInfo info = request.info;
        final HttpConnectionImpl conn = ((HttpConnectionImpl.Options) ((ConfigProvider) ServiceLocator.get(ConfigKey.class)).getConnectionOptions()).newConnection(request.url);
        // bytes=0- asks for the whole file. A server that takes ranges answers 206 Partial
        // Content; others answer 200 with the full body.
        conn.requestBuilder.header("Range", "bytes=0-");
        try {
            conn.execute();
            if (!conn.response.isSuccessful()) {
                // A non-2xx answer ends the chain here, and the retry step may run it again.
                info.setErrorCode(2001);
                return;
            }
            info.totalSize = HttpHeaders.parseContentLength(conn.getHeader("Content-Length"));
            // A range answer without a usable length counts as no range support, since the parts
            // need the total size.
            info.supportRange = conn.response.code() == HttpURLConnection.HTTP_PARTIAL && info.totalSize > 0;
        } catch (IOException e) {
            info.setErrorCode(2001);
            return;
        } finally {
            // Only the headers are needed, so the body is dropped unread.
            conn.close();
        }
        final File dir = info.getTempDir();
        final boolean resume = request.allowResume && info.supportRange;
        // Reset before counting, so a retry does not count the parts twice.
        info.downloadedSize = 0;
        final File[] parts = dir.listFiles();
        if (parts != null) {
            for (File part : parts) {
                if (resume) {
                    info.downloadedSize += part.length();
                } else {
                    part.delete();
                }
            }
        }
        // Any earlier target file is removed before the download step writes it again.
        info.file.delete();
        chain.proceed(request);
    }
}
