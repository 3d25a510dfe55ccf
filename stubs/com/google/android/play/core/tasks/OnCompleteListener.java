package com.google.android.play.core.tasks;

/**
 * Stand-in for the Play Store library's listener of a task that completed, with a result or an
 * error.
 */
public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
