/*
 * Abstract base for hand-written continuations; subclasses supply invokeSuspend and keep their
 * label and locals in fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Base of the state-machine continuations: Kotlin's ContinuationImpl resumes them through
 * invokeSuspend and hands the result to completion.
 */
public abstract class SuspendContinuation extends ContinuationImpl {
    public SuspendContinuation(Continuation completion) {
        super(completion);
    }
}
