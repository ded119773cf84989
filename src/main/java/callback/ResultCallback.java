package callback;

import androidx.annotation.RecentlyNonNull;

/**
 * Receives a message together with its level; neither argument may be null.
 */
public interface ResultCallback {

    void notify(@RecentlyNonNull String message, @RecentlyNonNull String level);
}
