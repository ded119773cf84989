/*
 * Adapts an OnSuccessListener to CompletionListener. For a successful task it schedules a
 * SuccessRunnable on its executor, and cancel clears the listener so that pending and later
 * runnables deliver nothing.
 */
package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class SuccessListenerWrapper<TResult> implements CompletionListener<TResult> {


    private final Executor executor;

    private OnSuccessListener<? super TResult> listener;

    private final Object lock = new Object();

    public SuccessListenerWrapper(Executor executor, OnSuccessListener<? super TResult> success) {
        this.executor = executor;
        this.listener = success;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Failed and canceled tasks are ignored here.
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessRunnable(this, task));
        }

    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    /**
     * Package accessors for SuccessRunnable, which must read the listener while holding this same
     * lock.
     */
    static OnSuccessListener getListener(SuccessListenerWrapper wrapper) {
        return wrapper.listener;
    }

    static Object getLock(SuccessListenerWrapper wrapper) {
        return wrapper.lock;
    }
}
