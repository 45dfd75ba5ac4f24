package app.listener;

/** Key under which the service that hears of a task's progress is registered. */
public interface ProgressListener {
}
