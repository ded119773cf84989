package app.lifecycle;

import android.os.Bundle;

/**
 * Receives lifecycle events forwarded by a LifecycleHost once it has been loaded.
 */
public interface LifecycleDelegate {

    /**
     * Sets up the delegate. It is called once the delegate has been issued through
     * {@link DelegateCallback#onLoaded(LifecycleDelegate)}.
     *
     * @param bundle The saved state passed to the delegate
     */
    void onCreate(Bundle bundle);

    /**
     * Moves the delegate to its resumed state.
     */
    void onResume();
}
