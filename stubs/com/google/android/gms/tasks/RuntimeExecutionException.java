// Stand-in for Play services' RuntimeExecutionException (com.google.android.gms:play-services-tasks):
// the served class belongs to its own Task type, so app.tasks gets this plain one.
package com.google.android.gms.tasks;

/** Thrown by getResult of a failed task; the failure is the cause. */
public class RuntimeExecutionException extends RuntimeException {
  public RuntimeExecutionException(Throwable cause) {
    super(cause);
  }
}
