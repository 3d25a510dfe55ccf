// Stand-in for Play services' DuplicateTaskCompletionException (com.google.android.gms:play-services-tasks):
// the served factory takes its own library's Task, so this one takes app.tasks.Task.
package com.google.android.gms.tasks;

import app.tasks.Task;

/** Thrown when a task that has already completed is completed again. */
public final class DuplicateTaskCompletionException extends IllegalStateException {
  private DuplicateTaskCompletionException(String message, Throwable cause) {
    super(message, cause);
  }

  /** Describes the outcome that the completed task already holds; its failure is the cause. */
  public static IllegalStateException of(Task<?> task) {
    Exception failure = task.getException();
    String outcome = failure != null ? "failure"
        : task.isCanceled() ? "cancellation" : "result " + task.getResult();
    return new DuplicateTaskCompletionException("Task already completed with " + outcome, failure);
  }
}
