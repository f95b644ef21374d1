/*
 * Immutable holder of a task id, written and read by TaskSerializer.
 */
package unnamed;

/**
 * The download task a progress update belongs to, by its id.
 */
public final class DownloadTask {
    public final long taskId;

    public DownloadTask(long taskId) {
        this.taskId = taskId;
    }
}
