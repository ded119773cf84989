/*
 * Adapts an OnFailureListener to CompletionListener. On completion it ignores successful and
 * canceled tasks, and for a failed task it schedules a FailureRunnable on its executor unless
 * cancel has already cleared the listener.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class FailureListenerWrapper<TResult> implements CompletionListener<TResult> {

    private final Executor executor;

    private OnFailureListener listener;

    private final Object lock = new Object();

    public FailureListenerWrapper(Executor executor,
                                  OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }

        // The listener is read under the same lock that cancel uses; this check only skips
        // scheduling, because cancel can still run after it.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new FailureRunnable(this, task));
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    static OnFailureListener getListener(FailureListenerWrapper wrapper) {
        return wrapper.listener;
    }

    static Object getLock(FailureListenerWrapper wrapper) {
        return wrapper.lock;
    }
}
