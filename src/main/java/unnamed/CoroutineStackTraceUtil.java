/*
 * The static initializer sets DEBUG_FLAG to 0. It then builds, in local variables, a marker
 * stack-trace frame and the canonical names of the continuation base class and of this class,
 * using a fixed name whenever a lookup throws.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineStackTraceUtil {
    public static final int DEBUG_FLAG;

    static {
        String continuationClassName;
        String recoveryClassName;
        DEBUG_FLAG = 0;
        Throwable marker = new Exception();
        String simpleName = CoroutineBoundary.class.getSimpleName();
        // Element 0 of a fresh exception's trace is this initializer's own frame, so the marker
        // frame takes its file name and line number.
        StackTraceElement top = marker.getStackTrace()[0];
        // artificial frame that marks a coroutine boundary in recovered stack traces
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", top.getFileName(), top.getLineNumber());
        try {
            continuationClassName = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            continuationClassName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }
        try {
            recoveryClassName = CoroutineStackTraceUtil.class.getCanonicalName();
        } catch (Throwable th2) {
            recoveryClassName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
    }
}
