/*
 * Tests coroutine plumbing called from Java: a handler that passes an exception into a suspended
 * continuation, CoroutineOps.guardedCall, and a TaskWorker resuming its caller. Each test passes a
 * RecordingContinuation as the caller and reads what it was resumed with, taking
 * COROUTINE_SUSPENDED as the sign that a call suspended instead of returning a value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;

import com.bbflight.background_downloader.TaskWorker;
import java.io.IOException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import org.junit.Test;

public class ContinuationsTest {
    @Test
    public void handlerFailsSuspendedContinuation() {
        RecordingContinuation caller = new RecordingContinuation();
        IOException failure = new IOException("gone");
        // The exception reaches the outermost caller unchanged, wrapped as a Kotlin Result
        // failure.
        new ResumeWithExceptionHandler(new SuspendedContinuation(caller)).resumeWithException(failure);
        assertSame(failure, caller.failure());
    }

    @Test
    public void guardedCallResumesAndAddsCauseToActionFailure() {
        IllegalStateException cause = new IllegalStateException("cause");
        Object[] seen = new Object[2];
        // Suspends at once and captures the throwable and continuation it was given, so the test
        // can resume it later by hand.
        Function3<Object, Object, Object, Object> suspending = (collector, th, k) -> {
            seen[0] = th;
            seen[1] = k;
            return getCOROUTINE_SUSPENDED();
        };
        RecordingContinuation caller = new RecordingContinuation();
        // The suspension marker from the action is passed through to the caller unchanged.
        assertSame(getCOROUTINE_SUSPENDED(), CoroutineOps.guardedCall("collector", suspending, cause, caller));
        assertSame(cause, seen[0]);
        ((Continuation) seen[1]).resumeWith(Unit.INSTANCE);
        // Resuming the captured continuation with Unit completes the caller with that same Unit.
        assertSame(Unit.INSTANCE, caller.result);

        // The action fails after its suspension: the cause kept across it is added.
        caller = new RecordingContinuation();
        CoroutineOps.guardedCall("collector", suspending, cause, caller);
        RuntimeException late = new RuntimeException("late");
        ((Continuation) seen[1]).resumeWith(ResultKt.createFailure(late));
        assertSame(late, caller.failure());
        // The cause kept across the suspension is attached to the later failure as a suppressed
        // exception.
        assertSame(cause, late.getSuppressed()[0]);

        // The action rethrowing the cause itself gets no suppressed self.
        try {
            // Java's addSuppressed rejects a throwable added to itself with
            // IllegalArgumentException, so the cause must come out as thrown, with no suppressed
            // entries.
            CoroutineOps.guardedCall("collector", (collector, th, k) -> { throw cause; }, cause, caller);
            fail();
        } catch (IllegalStateException e) {
            assertSame(cause, e);
            assertEquals(0, e.getSuppressed().length);
        }
    }

    @Test
    public void workerResumesCallerWithItsValue() throws Exception {
        RecordingContinuation done = new RecordingContinuation();
        // invokeSuspend returns its input, so whatever resumes caller reaches done unchanged.
        SuspendContinuation caller = new SuspendContinuation(done) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        assertSame(getCOROUTINE_SUSPENDED(), new TaskWorker(() -> "file.txt").I(caller));
        // await waits up to five seconds, since the value may arrive after the call has returned.
        assertEquals("file.txt", done.await());
    }
}
