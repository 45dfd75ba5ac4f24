package app.config;

import app.download.http.HttpConnection;
import app.download.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class InterceptorConfig {
    /** Custom interceptors, run before the built-in ones. */
    public final List<Interceptor> interceptors;
    /** How many tasks may download at once. */
    public int maxConnections = 1;
    public long bufferSize;
    public HttpConnection.HttpConnectionOptions connectionFactory;

    public InterceptorConfig(List<Interceptor> interceptors) {
        // A null list becomes an empty one, so the chain can be built without a null check.
        this.interceptors = interceptors == null ? new ArrayList<Interceptor>() : interceptors;
    }
}
