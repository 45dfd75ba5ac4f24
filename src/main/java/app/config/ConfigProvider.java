package app.config;

import app.download.http.HttpConnection;

import java.util.List;

/** Holds the engine's current InterceptorConfig and hands out its connection options. */
public class ConfigProvider implements ConfigKey {
    public InterceptorConfig interceptorConfig;
    /** The custom interceptors of the current config, set each time a task runs its chain. */
    public List interceptors;

    /**
     * interceptorConfig must be set first, or this throws NullPointerException.
     */
    public HttpConnection.HttpConnectionOptions getConnectionOptions() {
        return interceptorConfig.connectionFactory;
    }
}
