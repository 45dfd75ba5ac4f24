package app.download.http;

import java.io.IOException;

/** One request to the server and its response. */
public interface HttpConnection {
    void execute() throws IOException;

    /**
     * The breakpoint check calls this in finally, so it must also work after a failed execute.
     */
    void close();

    /** Makes the connections of all downloads. */
    interface HttpConnectionOptions {
        HttpConnection newConnection(String url);
    }
}
