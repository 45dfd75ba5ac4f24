package app.download;

public class DownloadStatus {
    public enum State {
        /**
         * COMPLETED and FAILED are set by the dispatcher when a running task's chain ends.
         */
        WAIT, RUNNING, PAUSING, PAUSED, COMPLETED, FAILED;

        /** Waiting and running tasks may still download; the others stop their workers. */
        public boolean isActive() {
            return this == WAIT || this == RUNNING;
        }
    }
}
