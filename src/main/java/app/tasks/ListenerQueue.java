/*
 * Holds completion listeners until a task is drained, then hands the task to each queued listener
 * once and removes it from the queue.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue<TResult> {
    private boolean draining;


    private Queue<CompletionListener<TResult>> queue;

    private final Object lock = new Object();

    public final void enqueue(CompletionListener<TResult> listener) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queue.add(listener);
        }
    }

    public final void drain(Task<TResult> task) {
        CompletionListener<TResult> listener;
        synchronized (lock) {
            // The draining flag lets only one caller run the loop. A second call, including one
            // made from inside a listener, returns at once and leaves any newly queued listeners
            // to the loop that is already running.
            if (queue == null || draining) {
                return;
            }
            draining = true;
        }

        while (true) {
            synchronized (lock) {
                listener = queue.poll();
                if (listener == null) {
                    draining = false;
                    return;
                }
            }
            // Called outside the lock so that other threads can enqueue while a listener runs.
            listener.onComplete(task);
        }
    }
}
