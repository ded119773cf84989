/*
 * Holds two shared executor instances, created once when the class loads.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    static final Executor DIRECT = new DirectExecutor();
}
