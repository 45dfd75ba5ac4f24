/*
 * Base for download jobs run on a thread: run() stores the current thread in thread while doWork()
 * runs, then clears it.
 */
package app.download.task;

public abstract class DownloadWorker implements Runnable {
    public Thread thread;
    /**取消任务，子类自己实现 */
    public abstract void cancel();

    /** 实现此方法做具体的任务执行 */
    public abstract void doWork();
   /** 记录当前工作线程并执行任务  */
    @Override
    public final void run() {
        this.thread = Thread.currentThread();
        doWork();
        this.thread = null;
    }
}
