/*
 * Producer side of a task: every setter forwards to one private TaskImpl, which getTask returns,
 * so callers complete the same task that consumers observe.
 */
package app.tasks;

public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

    public boolean trySetResult(TResult data) {
        return task.trySetResult(data);
    }

    public Task<TResult> getTask() {
        return task;
    }
}
