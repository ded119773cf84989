/*
 * Delivers a task's result to a wrapper's success listener.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

final class SuccessRunnable implements Runnable {

    final Task task;

    final SuccessListenerWrapper owner;

    SuccessRunnable(SuccessListenerWrapper successListenerWrapper,
                    Task task) {
        this.owner = successListenerWrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the wrapper's lock across both the check and the call means cancel waits for a
        // running callback, and no callback starts after cancel returns.
        synchronized (SuccessListenerWrapper.getLock(owner)) {
            if (SuccessListenerWrapper.getListener(owner) != null) {
                SuccessListenerWrapper.getListener(owner).onSuccess(task.getResult());
            }
        }
    }
}
