/*
 * Wraps the rest of the chain with a ticker thread that reports the task's info once per interval
 * while the task is running. The finally block sets the flag and interrupts the ticker, so it ends
 * whether the chain returns or throws. stopped is volatile so the ticker sees the change.
 */
package app.download.interceptor;

import app.download.InterceptorChain;
import app.download.task.DownloadTask;

/** Reports the task's progress every progressInterval ms while the rest of the chain runs. */
public class ProgressInterceptor implements Interceptor {
    public volatile boolean stopped;

    @Override
    public void intercept(InterceptorChain chain) {
        final DownloadTask task = chain.request.info.task;
        final long interval = chain.request.progressInterval;
        final Thread ticker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!stopped) {
                        Thread.sleep(interval);
                        if (!stopped && task.isRunning()) {
                            task.notifyListener(task.info);
                        }
                    }
                } catch (InterruptedException ignored) {
                }
            }
        });
        ticker.start();
        try {
            chain.proceed(chain.request);
        } finally {
            stop();
            // The interrupt wakes the ticker from sleep at once instead of after the rest of the
            // interval.
            ticker.interrupt();
        }
    }

    public void stop() {
        stopped = true;
    }
}
