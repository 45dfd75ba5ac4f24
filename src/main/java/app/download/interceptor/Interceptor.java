package app.download.interceptor;

import app.download.InterceptorChain;

/** One step of a task's download; it hands the request on with chain.proceed. */
public interface Interceptor {
    /**
     * The shown steps report failure through info.errorCode rather than by throwing.
     */
    void intercept(InterceptorChain chain);
}
