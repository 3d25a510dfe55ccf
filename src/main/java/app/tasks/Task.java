/*
 * The contract for a one-shot asynchronous result. isComplete, isSuccessful and isCanceled report
 * its state, and getResult or getException report its outcome. Follow-up work attaches either as
 * listeners, which observe the outcome, or as continuations, which produce a new Task of another
 * result type. Every attach method returns a Task, so calls can be chained.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * The result of an operation that completes once: with a result, a failure or a cancellation.
 * Listeners and continuations run on the executor given, or on the main thread without one.
 */
public abstract class Task<TResult> {

  /**
   * True after any of the three outcomes, not only after success.
   */
  public abstract boolean isComplete();

  /** Completed with neither a failure nor a cancellation. */
  public abstract boolean isSuccessful();

  /**
   * A cancelled task is complete but not successful, and getException returns null for it.
   */
  public abstract boolean isCanceled();

  /**
   * Throws IllegalStateException while incomplete, CancellationException when cancelled, and
   * RuntimeExecutionException wrapping the failure when failed.
   */
  public abstract TResult getResult();

  /** As getResult, but a failure of exceptionType is thrown as it is. */
  public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

  /** The failure, or null while incomplete, on success and on cancellation. */
  public abstract Exception getException();

  /**
   * The executor decides the thread the listener runs on. TaskExecutors.directExecutor runs it on
   * the thread that completes the task.
   */
  public abstract Task<TResult> addOnSuccessListener(
      Executor executor, OnSuccessListener<? super TResult> listener);

  public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

  public abstract Task<TResult> addOnCanceledListener(
      Executor executor, OnCanceledListener listener);

  public abstract Task<TResult> addOnCompleteListener(
      Executor executor, OnCompleteListener<TResult> listener);

  public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

  /**
   * The continuation maps the finished task to a plain value, which becomes the result of the
   * returned task.
   */
  public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
      Continuation<TResult, TContinuationResult> continuation);

  public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
      Executor executor, Continuation<TResult, TContinuationResult> continuation);

  /**
   * Here the continuation itself returns a Task, and that task's outcome becomes the outcome of
   * the returned task.
   */
  public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(
      Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);

  /**
   * The SuccessContinuation gets only a successful result. In OnSuccessTaskRunnable, a failed or
   * cancelled source skips it and passes that outcome on.
   */
  public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(
      SuccessContinuation<TResult, TContinuationResult> continuation);

  public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(
      Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation);
}
