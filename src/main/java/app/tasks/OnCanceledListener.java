/*
 * Callback with a single method, run when a task is canceled.
 */
package app.tasks;

public interface OnCanceledListener {

    void onCanceled();
}
