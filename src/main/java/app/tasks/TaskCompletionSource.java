/*
 * Producer-side handle that owns one TaskImpl and forwards every set and trySet call to it, while
 * getTask exposes it as a Task to consumers. The trySet forms return the TaskImpl boolean answer
 * unchanged.
 */
package app.tasks;

public class TaskCompletionSource<TResult>{
    private final TaskImpl<TResult> task = new TaskImpl<>();
    public TaskCompletionSource() {}

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public boolean trySetException(Exception e) {
        return task.trySetException(e);
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }


    public Task<TResult> getTask() {
        return this.task;
    }
}
