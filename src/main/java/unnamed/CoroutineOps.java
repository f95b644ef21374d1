/*
 * Holds suspending helpers written in the shape of a compiled Kotlin suspend function. A
 * continuation object keeps the label and the locals. The function is entered once per call and
 * again on each resumption.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

/**
 * Suspending helpers, written as the state machines compiled code uses.
 */
public final class CoroutineOps {
    /**
     * Calls the suspending action with cause; an exception of the action carries cause as
     * suppressed. Returns COROUTINE_SUSPENDED while the action is suspended.
     */
    public static Object guardedCall(Object collector, Function3 action, Throwable cause, Continuation continuation) {
        ThrowableContinuation cont;
        // A ThrowableContinuation whose state has the sign bit set is taken as this call being
        // resumed: the bit is cleared and its stored label and exception are reused. Any other
        // continuation is wrapped in a fresh one.
        if (continuation instanceof ThrowableContinuation && (((ThrowableContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            cont = (ThrowableContinuation) continuation;
            cont.state -= Integer.MIN_VALUE;
        } else {
            cont = new ThrowableContinuation(continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            if (cont.state == 0) {
                // cause is stored in the continuation because the local is gone once the action
                // suspends; label 1 marks the point where the call resumes.
                cont.exception = cause;
                cont.state = 1;
                if (action.invoke(collector, cause, cont) == suspended) {
                    return suspended;
                }
            } else {
                // On the resumed path, cause is restored and a failed action result is rethrown.
                cause = cont.exception;
                ResultKt.throwOnFailure(cont.result);
            }
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // If the action throws an IOException while cause is a CancellationException, the
            // IOException is rethrown with cause suppressed. A throwable is never added to itself,
            // because addSuppressed rejects that.
            if (cause != null && cause != e) {
                e.addSuppressed(cause);
            }
            throw e;
        }
    }
}
