package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Makes tasks without a TaskCompletionSource. Its implicit public constructor allows instances.
 */
public final class TaskUtils {

  /** A task already completed with result. */
  public static <TResult> Task<TResult> forResult(TResult result) {
    TaskImpl<TResult> task = new TaskImpl<>();
    task.setResult(result);
    return task;
  }

  /**
   * A task that runs callable on executor and completes with its value, or fails with what it
   * throws.
   */
  public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
    TaskImpl<TResult> task = new TaskImpl<>();
    executor.execute(new CallableRunnable(task, callable));
    return task;
  }
}
