/*
 * Wraps a waiting continuation so that a failure can be delivered to it later.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * The continuation of a suspended caller.
 */
public final class SuspendedContinuation {
    public final Continuation continuation;

    public SuspendedContinuation(Continuation continuation) {
        this.continuation = continuation;
    }

    public void failWith(Throwable th) {
        // Resuming with a failure Result makes the suspended call throw th at the point where it
        // waits.
        this.continuation.resumeWith(ResultKt.createFailure(th));
    }
}
