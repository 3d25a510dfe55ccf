package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Runs the continuation on the finished task, then forwards the outcome of the returned task into
 * completionSource.
 */
final class ContinuationRunnable implements Runnable {
   final ContinueWithTaskListener completionSource;
   final Task continuation;

   @Override
   public final void run() {
      Task nextTask;
      try {
         nextTask = ContinueWithTaskListener.getContinuation(completionSource).then(continuation.getResult());
      } catch (RuntimeExecutionException e) {
         if (e.getCause() instanceof Exception) {
            completionSource.onFailure((Exception) e.getCause());
            return;
         }
         completionSource.onFailure(e);
         return;
      } catch (CancellationException e) {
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
      Executor executor = TaskExecutors.directExecutor;
      nextTask.addOnSuccessListener(executor, completionSource);
      nextTask.addOnFailureListener(executor, completionSource);
      nextTask.addOnCanceledListener(executor, completionSource);
   }


   ContinuationRunnable(ContinueWithTaskListener completionSource, Task continuation){
      this.completionSource = completionSource;
      this.continuation = continuation;
   }

}
