package com.google.android.play.core.tasks;

/**
 * Stand-in for the Play Store library's task. The stand-ins do their work before they hand the task
 * out, so a task is always complete: either with a result or with an error, and listeners run at
 * once on the calling thread.
 */
public class Task<ResultT> {

    private final ResultT result;
    private final Exception error;

    private Task(ResultT result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <ResultT> Task<ResultT> succeeded(ResultT result) {
        return new Task<>(result, null);
    }

    public static <ResultT> Task<ResultT> failed(Exception error) {
        return new Task<>(null, error);
    }

    public ResultT getResult() {
        if (error != null) {
            throw new RuntimeExecutionException(error);
        }
        return result;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (error == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
