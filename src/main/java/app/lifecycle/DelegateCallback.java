package app.lifecycle;

/**
 * A callback notifying the requester that a {@link LifecycleDelegate} is loaded.
 *
 * @param <T> The {@link LifecycleDelegate} that is to be loaded
 * @see LifecycleDelegate
 */
public interface DelegateCallback<T extends LifecycleDelegate> {

    /**
     * Called when the delegate is ready.
     *
     * @param t The created delegate
     */
    void onLoaded(T t);
}
