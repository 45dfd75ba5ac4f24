/*
 * Wraps one okhttp3 call. The constructor fixes the URL on a request builder, and callers add
 * headers to it. execute then sends the request synchronously and keeps the response and its body
 * stream. close releases the output file and the response. getHeader returns null and isCanceled
 * returns false before execute. Options gives every new connection the same client, so they share
 * its settings and pool.
 */
package app.download.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A connection on okhttp3: headers go on requestBuilder before execute(). */
public class HttpConnectionImpl implements HttpConnection {
    public final OkHttpClient client;
    public final Request.Builder requestBuilder;
    public Call call;
    public Response response;
    public InputStream inputStream;
    public OutputStream outputStream;

    public HttpConnectionImpl(OkHttpClient client, String url) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void execute() throws IOException {
        call = client.newCall(requestBuilder.build());
        // Blocks the calling thread until the headers arrive. A network failure throws
        // IOException, while an error status still returns a response.
        response = call.execute();
        inputStream = response.body().byteStream();
    }

    /** Appends to the file, so a part file grows from where an earlier run stopped. */
    public void openOutput(File file) throws IOException {
        // With append set to true, a part file that already holds 1000 bytes keeps them, and new
        // bytes are written from offset 1000.
        outputStream = new FileOutputStream(file, true);
    }

    public String getHeader(String name) {
        return response == null ? null : response.header(name);
    }

    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }

    @Override
    public void close() {
        // A failure to close the output is swallowed, so the response below is still closed.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ignored) {
        }
        if (response != null) {
            response.close();
        }
    }

    /** Makes connections that share one client, built from the registry's connection settings. */
    public static class Options implements HttpConnectionOptions {
        public final OkHttpClient client;

        public Options(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public HttpConnectionImpl newConnection(String url) {
            return new HttpConnectionImpl(client, url);
        }
    }
}
