/*
 * Ties completion listeners to an activity's stop event. fromActivity finds or creates the
 * callback stored under a fixed tag in the activity's lifecycle fragment, register stores
 * listeners, and onStop cancels every listener still reachable and then forgets them all.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class TaskOnStopCallback extends LifecycleCallback {

    /**
     * Weak references keep registration from holding listeners alive; a listener collected before
     * stop is simply skipped.
     */
    private final List<WeakReference<CompletionListener<?>>> listeners = new ArrayList<>();

    private TaskOnStopCallback(LifecycleFragment fragment) {
        super(fragment);
        // The tag must match the one looked up in fromActivity, or each call to fromActivity would
        // create another callback.
        mLifecycleFragment.addCallback("TaskOnStopCallback", this);
    }

    public static TaskOnStopCallback fromActivity(Activity activity) {
        LifecycleFragment fragment = getFragment(activity);

        // Now get the LifecycleCallback from the fragment, or create it if it doesn't exist
        TaskOnStopCallback callback = fragment.getCallbackOrNull("TaskOnStopCallback",
                TaskOnStopCallback.class);
        if (callback == null) {
            callback = new TaskOnStopCallback(fragment);
        }

        return callback;
    }

    @Override
    public final void onStop() {
        synchronized (listeners) {
            // Call the cancel method of the listeners
            for (WeakReference<CompletionListener<?>> listenerRef : listeners) {
                CompletionListener<?> listener = listenerRef.get();
                if (listener != null) {
                    listener.cancel();
                }
            }
            // Clearing the list means each registration is cancelled at most once; listeners
            // registered later wait for the next stop.
            listeners.clear();
        }
    }

    public final <T> void register(CompletionListener<T> listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<CompletionListener<?>>(listener));
        }
    }
}
