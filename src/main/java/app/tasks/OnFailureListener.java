package app.tasks;

/**
 * A listener for Tasks that have failed.
 *
 */
public interface OnFailureListener {

    /**
     * Called if the Task fails.
     */
    void onFailure(Exception exception);
}
