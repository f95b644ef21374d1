/*
 * Completion node that always reports itself as not completed, and passes any exception it
 * receives to the held continuation through failWith.
 */
package unnamed;

public final class ResumeWithExceptionHandler extends CompletionNode {
    public final SuspendedContinuation continuation;

    @Override
    public final boolean isCompleted() {
        return false;
    }

    public ResumeWithExceptionHandler(SuspendedContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void resumeWithException(Throwable th) {
        this.continuation.failWith(th);
    }
}
