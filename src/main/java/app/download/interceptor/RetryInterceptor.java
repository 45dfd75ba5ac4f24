package app.download.interceptor;

import app.download.DownloadInfo;
import app.download.InterceptorChain;

/** Runs the rest of the chain again while it ends with an error, up to the request's retryCount. */
public class RetryInterceptor implements Interceptor {
    public int retryCount;

    @Override
    public void intercept(InterceptorChain chain) {
        final DownloadInfo info = chain.request.info;
        retryCount = chain.request.retryCount;
        while (true) {
            chain.proceed(chain.request);
            // Ends on success, once the retries run out, or when the task stopped running. For
            // example, retryCount 2 allows 3 runs.
            if (info.errorCode == 0 || retryCount-- <= 0 || !info.task.isRunning()) {
                return;
            }
            // Cleared so that the next run's result is judged on its own.
            info.setErrorCode(0);
        }
    }
}
