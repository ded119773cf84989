/*
 * Chains a Continuation onto a task. When the source task completes, onComplete runs a
 * ContinuationRunnable on the given executor, which applies the continuation and reports back
 * through onSuccess, onFailure or onCanceled. Those three callbacks settle the dependent
 * taskSource, so its outcome mirrors either the continuation's own failure or the task the
 * continuation returned.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationListener<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>, OnFailureListener,
        OnCanceledListener, CompletionListener {

    private final Executor executor;

    private final Continuation<TResult, TContinuationResult> continuation;

    private final TaskImpl<TContinuationResult> taskSource;

    public ContinuationListener(Executor executor,
                                Continuation<TResult, TContinuationResult> continuation,
                                TaskImpl<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onCanceled() {
        taskSource.setCanceled();
    }

    @Override
    public final void onFailure(Exception e) {
        taskSource.setException(e);
    }

    @Override
    public final void onSuccess(TContinuationResult tContinuationResult) {
        taskSource.setResult(tContinuationResult);
    }

    @Override
    public final void onComplete(Task task) {
        executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void cancel() {
        // This listener does not support cancellation, so any call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Static accessor that lets ContinuationRunnable read the private continuation.
     */
    static Continuation getContinuation(ContinuationListener listener) {
        return listener.continuation;
    }
}
