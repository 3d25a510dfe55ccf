/*
 * run executes on the listener's executor once the source task has completed. getResult rethrows
 * the source outcome, so one try block sends a failed source to onFailure and a cancelled one to
 * onCanceled. An exception thrown by the continuation itself also goes to onFailure. Only when the
 * continuation returns a task is the listener attached to it.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

/**
 * Runs the continuation on the finished task, then forwards the outcome of the returned task into
 * completionSource.
 */
final class OnSuccessTaskRunnable implements Runnable {
   final OnSuccessTaskListener completionSource;
   final Task task;

   @Override
   public final void run() {
      Task nextTask;
      try {
         nextTask = OnSuccessTaskListener.getContinuation(completionSource).then(task.getResult());
      } catch (RuntimeExecutionException e) {
         // Unwraps the failure that getResult wrapped, so resultTask fails with the original
         // exception. A cause that is not an Exception, such as an Error, keeps the wrapper.
         if (e.getCause() instanceof Exception) {
            completionSource.onFailure((Exception) e.getCause());
            return;
         }
         completionSource.onFailure(e);
         return;
      } catch (CancellationException e) {
         // A cancelled source and a continuation that throws CancellationException both end up
         // cancelling the result.
         completionSource.onCanceled();
         return;
      } catch (Exception e) {
         completionSource.onFailure(e);
         return;
      }
      // A null result fails the chain rather than leaving it pending forever.
      if (nextTask == null) {
         completionSource.onFailure(new NullPointerException("Continuation returned null"));
         return;
      }
      // With the direct executor, completionSource is settled on whichever thread finishes
      // nextTask.
      nextTask.addOnSuccessListener(TaskExecutors.directExecutor, completionSource);
      nextTask.addOnFailureListener(TaskExecutors.directExecutor, completionSource);
      nextTask.addOnCanceledListener(TaskExecutors.directExecutor, completionSource);
   }


   OnSuccessTaskRunnable(OnSuccessTaskListener completionSource, Task task){
      this.completionSource = completionSource;
      this.task = task;
   }

}
