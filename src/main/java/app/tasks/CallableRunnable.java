/*
 * Runs a Callable and records its outcome on a TaskImpl, either the value it returns or the
 * failure it throws.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {

    final TaskImpl taskSource;

    final Callable callable;

    CallableRunnable(TaskImpl taskImpl, Callable callable) {
        this.taskSource = taskImpl;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            taskSource.setResult(callable.call());
        } catch (Exception e) {
            taskSource.setException(e);
        } catch (Throwable th) {
            // Throwables that are not Exceptions, such as Errors, are wrapped in a
            // RuntimeException, so the task always receives an Exception.
            taskSource.setException(new RuntimeException(th));
        }
    }
}
