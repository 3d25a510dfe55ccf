package tasks;

import com.google.android.play.core.tasks.RuntimeExecutionException;

/**
 * Stand-in for the Play Store library's task. The stand-ins do their work before they hand the task
 * out, so a task is always complete: either with a result or with an error, and listeners run at
 * once on the calling thread.
 */
public class ResultTask<T> {

    public interface SuccessListener<T> {
        void onSuccess(T result);
    }

    public interface CompleteListener<T> {
        void onComplete(ResultTask<T> task);
    }

    private final T result;
    private final Exception error;

    private ResultTask(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ResultTask<T> succeeded(T result) {
        return new ResultTask<>(result, null);
    }

    public static <T> ResultTask<T> failed(Exception error) {
        return new ResultTask<>(null, error);
    }

    public T getResult() {
        if (error != null) {
            throw new RuntimeExecutionException(error);
        }
        return result;
    }

    public ResultTask<T> addOnSuccessListener(SuccessListener<T> listener) {
        if (error == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public ResultTask<T> addOnCompleteListener(CompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
