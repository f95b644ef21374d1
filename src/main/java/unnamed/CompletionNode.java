/*
 * Abstract completion handler: callers check isCompleted and hand a failure to
 * resumeWithException.
 */
package unnamed;

/**
 * Something to run when a job completes, here with the failure it completed with.
 */
public abstract class CompletionNode {
    public abstract boolean isCompleted();

    public abstract void resumeWithException(Throwable th);
}
