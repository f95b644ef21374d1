/*
 * Serves as the calling continuation in tests: resumeWith stores the raw result and opens a
 * one-shot latch, so a test can wait for a resume that may come from another thread. failure
 * unwraps the exception when the result is a Kotlin Result failure.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A test's calling continuation: records what it is resumed with.
 */
class RecordingContinuation implements Continuation<Object> {
    private final CountDownLatch resumed = new CountDownLatch(1);
    /**
     * volatile so a value written by a resuming thread is seen after await returns.
     */
    volatile Object result;

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        this.result = result;
        resumed.countDown();
    }

    Object await() throws InterruptedException {
        // The wait's outcome is ignored: after five seconds without a resume this returns whatever
        // result holds, null if it was never resumed.
        resumed.await(5, TimeUnit.SECONDS);
        return result;
    }

    Throwable failure() {
        // A Kotlin Result reaches Java as the bare value or as a Result.Failure, so calling this
        // after a successful resume throws ClassCastException.
        return ((Result.Failure) result).exception;
    }
}
