package com.google.android.play.core.tasks;

/**
 * Stand-in for the Play Store library's task failure: getResult() of a failed task throws it, with
 * the task's error as cause.
 */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
