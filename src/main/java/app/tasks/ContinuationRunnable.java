/*
 * Applies a listener's continuation to a completed task's result and routes the outcome back to
 * that listener.
 */
package app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {

    final ContinuationListener owner;

    final Task task;

    ContinuationRunnable(ContinuationListener continuationListener, Task task) {
        this.owner = continuationListener;
        this.task = task;
    }

    @Override
    public final void run() {
        Task task;
        try {
            task = ContinuationListener.getContinuation(owner).then(this.task.getResult());
        } catch (TaskException e) {
            // A TaskException is unwrapped so the listener sees the underlying Exception when
            // there is one; otherwise the TaskException itself is reported.
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
            } else {
                owner.onFailure(e);
            }
            return;
        } catch (CancellationException ce) {
            owner.onCanceled();
            return;
        } catch (Exception e) {
            owner.onFailure(e);
            return;
        }
        // The continuation must return a task to chain onto; a null return becomes a failure here,
        // because the listener calls below would otherwise throw a NullPointerException.
        if (task == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // The owner is attached to all three outcomes of the returned task, so whichever outcome
        // that task reaches is copied into the owner's dependent task.
        Executor executor = TaskExecutors.DIRECT;
        task.addOnSuccessListener(executor, owner);
        task.addOnFailureListener(executor, owner);
        task.addOnCanceledListener(executor, owner);
    }
}
