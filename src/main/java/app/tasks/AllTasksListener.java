/*
 * Waits for a fixed number of tasks to report an outcome, then settles one Void result task. Each
 * callback updates its counter under a single lock and checks for completion, so only the report
 * that brings the count up to totalCount settles resultSource. Any failure takes precedence over
 * cancellation, and cancellation over success.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

final class AllTasksListener implements TaskListener {
   private final Object lock = new Object();
   private final int totalCount;
   private final TaskImpl<Void> resultSource;

   @GuardedBy("lock")
   private int successCount;

   @GuardedBy("lock")
   private int failureCount;

   @GuardedBy("lock")
   private boolean cancelled;

   @GuardedBy("lock")
   private int cancelCount;

   @GuardedBy("lock")
   private Exception exception;

   @Override
   public final void onCanceled() {
      synchronized (lock) {
         cancelCount++;
         cancelled = true;
         checkComplete();
      }

   }

   @Override
   public final void onSuccess(Object result) {
      synchronized (lock) {
         successCount++;
         checkComplete();
      }
   }

   @Override
   public final void onFailure(Exception exception) {
      synchronized (lock) {
         failureCount++;
         // Only the latest failure is kept; it becomes the cause of the combined exception.
         this.exception = exception;
         checkComplete();
      }

   }

   @GuardedBy("lock")
   private final void checkComplete() {
      int completedCount = successCount + failureCount + cancelCount;
      if (completedCount == totalCount) {
         String message;
         if (exception != null) {
            // 54 is only the builder's initial capacity. With 2 of 5 tasks failed, the message
            // reads "2 out of 5 underlying tasks failed".
            StringBuilder builder = new StringBuilder(54);
            builder.append(failureCount);
            builder.append(" out of ");
            builder.append(totalCount);
            builder.append(" underlying tasks failed");
            message = builder.toString();
            resultSource.setException(new ExecutionException(message, exception));
         } else if (cancelled) {
            resultSource.trySetCancelled();
         } else {
            resultSource.setResult(null);
         }
      }

   }

   public AllTasksListener(int totalCount, TaskImpl<Void> resultSource){
      this.totalCount = totalCount;
      this.resultSource = resultSource;
   }
}
