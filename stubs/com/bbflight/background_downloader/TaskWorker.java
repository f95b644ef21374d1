// Stand-in for the download plugin's worker, which no registry serves: only the member the app
// calls.
package com.bbflight.background_downloader;

import java.util.function.Supplier;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.SuspendContinuation;
import unnamed.WorkerContinuation;

/**
 * Runs its job off the calling thread.
 */
public class TaskWorker {
    public final Supplier<Object> job;
    /** The worker's flag; I keeps it across its suspension. */
    public boolean flag;

    /**
     * Unlike the plugin's worker, which WorkManager builds from a context and worker parameters,
     * this stub is handed the job to run directly.
     */
    public TaskWorker(Supplier<Object> job) {
        this.job = job;
    }

    /**
     * Suspends once while the job runs on its own thread; the resumption returns the value it was
     * resumed with (the job's result).
     */
    public Object I(Continuation continuation) {
        WorkerContinuation cont;
        if (continuation instanceof WorkerContinuation && (((WorkerContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            cont = (WorkerContinuation) continuation;
            cont.state -= Integer.MIN_VALUE;
        } else {
            cont = new WorkerContinuation(this, (SuspendContinuation) continuation);
        }
        if (cont.state == 1) {
            ResultKt.throwOnFailure(cont.result);
            return cont.result;
        }
        cont.savedFlag = flag;
        cont.state = 1;
        new Thread(() -> cont.resumeWith(job.get())).start();
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
