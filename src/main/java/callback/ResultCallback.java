/*
 * Callback that delivers a message with its level string.
 */
package callback;

import androidx.annotation.NonNull;

public interface ResultCallback {

    void notify(@NonNull String message, @NonNull String level);
}
