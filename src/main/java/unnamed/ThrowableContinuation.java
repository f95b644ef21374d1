/*
 * State object for a suspending CoroutineOps.guardedCall. On resume it stores the result, sets the
 * top bit of state, and calls guardedCall again with null arguments and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ThrowableContinuation extends SuspendContinuation {
    public Throwable exception;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CoroutineOps.guardedCall(null, null, null, this);
    }

    public ThrowableContinuation(Continuation continuation) {
        super(continuation);
    }
}
