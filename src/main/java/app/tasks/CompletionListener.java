/*
 * Callback that receives a finished task and can also be cancelled.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

interface CompletionListener<TResult> {

    void onComplete(Task<TResult> task);

    void cancel();
}
