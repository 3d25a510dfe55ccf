/*
 * Links a completed task to a continuation that produces a follow-up task, and mirrors that
 * follow-up's outcome into taskSource. onComplete only schedules a ContinueWithTaskRunnable on the
 * given executor; the success, failure and cancel callbacks copy a result, exception or
 * cancellation into taskSource. The static getters give package code access to the continuation
 * and taskSource.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, CompletionCallback {
   private final Executor executor;
   private final Continuation<TResult, Task<TContinuationResult>> continuation;
   private final TaskImpl<TContinuationResult> taskSource;

   static TaskImpl getTaskSource(ContinuationTask task) {
      return task.taskSource;
   }

   static Continuation getContinuation(ContinuationTask task) {
      return task.continuation;
   }

   /**
    * The calling thread only submits the runnable; it executes on the executor.
    */
   @Override
   public final void onComplete(final Task task) {
            executor.execute(new ContinueWithTaskRunnable(this, task));
   }

   @Override
   public final void onCanceled() {
      // Cancellation uses the try form, unlike success and failure, which call the setters
      // directly.
      taskSource.trySetCancelled();
   }

   @Override
   public final void onSuccess(final TContinuationResult result) {
      taskSource.setResult(result);
   }

   @Override
   public final void onFailure(final Exception exception) {
      taskSource.setException(exception);
   }

   public ContinuationTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskImpl<TContinuationResult> taskSource){
      this.executor = executor;
      this.continuation = continuation;
      this.taskSource = taskSource;
   }
}
