/*
 * Immutable progress record for a download task: the task, how far it is and the expected file
 * size, each set once in the constructor.
 */
package unnamed;

/**
 * A download task's progress: how far it is and the file size it expects.
 */
public final class ProgressUpdate {
    public final DownloadTask task;
    public final double progress;
    public final long expectedFileSize;

    /** seen marks the fields that were read; missing ones arrive as null, 0.0 and 0 and stay so. */
    public ProgressUpdate(int seen, DownloadTask task, double progress, long expectedFileSize) {
        this.task = task;
        this.progress = progress;
        this.expectedFileSize = expectedFileSize;
    }
}
