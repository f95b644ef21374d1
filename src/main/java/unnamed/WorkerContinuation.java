package unnamed;

import com.bbflight.background_downloader.TaskWorker;

/**
 * Continuation used when resuming worker.I. savedFlag keeps a boolean across suspension, and
 * result holds the resumed value.
 */
public final class WorkerContinuation extends SuspendContinuation {
    public boolean savedFlag;
    public Object result;
    public int state;
    public final TaskWorker worker;

    public WorkerContinuation(TaskWorker taskWorker, SuspendContinuation continuation) {
        super(continuation);
        this.worker = taskWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.worker.I(this);
    }
}
