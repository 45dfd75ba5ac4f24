package app.download;

import app.download.interceptor.Interceptor;

import java.util.List;

/** Runs the interceptor at index; each may hand the request on to the rest of the list. */
public class InterceptorChain {
    public final List<Interceptor> interceptors;
    public final DownloadRequest request;
    public final int index;

    public InterceptorChain(List<Interceptor> interceptors, DownloadRequest request, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
    }

    /**
     * Past the end nothing runs, so the last interceptor need not call proceed. Each step gets a
     * new chain one index further on.
     */
    public void proceed(DownloadRequest request) {
        if (index < interceptors.size()) {
            interceptors.get(index).intercept(new InterceptorChain(interceptors, request, index + 1));
        }
    }
}
