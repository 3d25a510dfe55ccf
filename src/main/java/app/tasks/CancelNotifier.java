/*
 * Connects task completion to an OnCanceledListener. onComplete filters for cancellation and, when
 * a listener is set, schedules a CancelRunnable on the executor. The private lock and listener
 * reach that runnable through the static getLock and getListener accessors.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CancelNotifier<TResult> implements CompletionCallback<TResult> {
   /**
    * A private object used only as the monitor that guards listener.
    */
   private final Object lock = new Object();
   private final Executor executor;

   @Nullable
   @GuardedBy("lock")
   private OnCanceledListener listener;

   @Override
   public final void onComplete(Task<TResult> task) {
      // Only cancellation reaches this listener. Success and failure are ignored here.
      if (!task.isCanceled()) {
         return;
      }

      // Checks under the lock so a cleared listener causes no work to be scheduled.
      synchronized (lock) {
         if (listener == null) {
            return;
         }
      }

      // Runs on the executor outside the lock, so listener code never runs while the lock is held.
      executor.execute(new CancelRunnable(this));
   }

   public CancelNotifier(Executor executor, OnCanceledListener listener){
      this.executor = executor;
      this.listener = listener;
   }

   /**
    * Gives the runnable access to the private lock and listener.
    */
   static Object getLock(CancelNotifier callback) {
      return callback.lock;
   }

   static OnCanceledListener getListener(CancelNotifier callback) {
      return callback.listener;
   }
}
