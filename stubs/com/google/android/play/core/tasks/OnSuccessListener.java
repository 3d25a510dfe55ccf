package com.google.android.play.core.tasks;

/**
 * Stand-in for the Play Store library's listener of a task that succeeded.
 */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
