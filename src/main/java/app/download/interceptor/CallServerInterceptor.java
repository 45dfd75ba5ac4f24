/*
 * Ends the chain by producing the target file. Without range support it runs a SingleFileDownload
 * on the current thread. With ranges it starts one DownloadPart thread for each i from 0 to
 * threadCount - 1 and waits for all of them. It then merges their files in creation order, but
 * only when the info shows no error and a complete byte count. After a successful merge it deletes
 * each part file and then their folder.
 */
package app.download.interceptor;

import app.download.DownloadInfo;
import app.download.DownloadRequest;
import app.download.InterceptorChain;
import app.download.task.DownloadPart;
import app.download.task.SingleFileDownload;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The last step: threadCount parts on their own threads when the server takes ranges, merged
 * into the target file once all of them are in; otherwise one plain download.
 */
public class CallServerInterceptor implements Interceptor {

    @Override
    public void intercept(InterceptorChain chain) {
        final DownloadRequest request = chain.request;
        final DownloadInfo info = request.info;
        if (!info.supportRange) {
            new SingleFileDownload(request).run();
            return;
        }
        final List<DownloadPart> parts = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < request.threadCount; i++) {
            final DownloadPart part = new DownloadPart(request, i);
            final Thread thread = new Thread(part);
            parts.add(part);
            threads.add(thread);
            thread.start();
        }
        try {
            for (Thread thread : threads) {
                thread.join();
            }
        } catch (InterruptedException e) {
            for (DownloadPart part : parts) {
                part.cancel();
            }
            return;
        }
        // If totalSize is 1000 and the parts report 900, the merge is skipped and the part files
        // stay on disk. RetryInterceptor retries only when errorCode is set.
        if (info.errorCode != 0 || info.downloadedSize != info.totalSize) {
            return;
        }
        // Without append, this truncates any earlier target file before the parts are written into
        // it.
        try (OutputStream out = new FileOutputStream(info.file)) {
            final byte[] buffer = new byte[8192];
            for (DownloadPart part : parts) {
                try (InputStream in = new FileInputStream(part.file)) {
                    int size;
                    while ((size = in.read(buffer)) != -1) {
                        out.write(buffer, 0, size);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            info.setErrorCode(2001);
            return;
        }
        for (DownloadPart part : parts) {
            part.file.delete();
        }
        // File.delete removes a folder only when it is empty, so any file left inside keeps it.
        info.getTempDir().delete();
    }
}
