package app.download;

/** Bytes received since the task first reported progress, and when that was. */
public class ProgressRecord {
    public long bytes;
    public long startTime;

    /**
     * Wall-clock milliseconds since the epoch.
     */
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
