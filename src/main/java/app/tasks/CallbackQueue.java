/*
 * Holds completion callbacks in FIFO order and runs them against a task when drained. The running
 * flag lets only one thread drain at a time: a concurrent drain returns at once, and the active
 * drainer also runs callbacks enqueued while it works, stopping when the queue is empty.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

final class CallbackQueue<TResult> {
   private final Object lock = new Object();

   @GuardedBy("lock")
   private Queue<CompletionCallback<TResult>> callbacks;

   @GuardedBy("lock")
   private boolean running;

   public final void drain(Task<TResult> task) {
      synchronized (lock) {
         // A null queue means nothing was ever enqueued, so there is nothing to run.
         if (callbacks == null || running) {
            return;
         }
         running = true;
      }
      while(true) {
         CompletionCallback<TResult> callback;
         synchronized (lock) {
            callback = callbacks.poll();
            if (callback == null) {
               running = false;
               return;
            }
         }
         // Runs outside the lock so other threads can enqueue while the callback executes.
         callback.onComplete(task);
      }
   }

   public final void enqueue(CompletionCallback<TResult> callback) {
      synchronized (lock) {
         if (callbacks == null) {
            callbacks = new ArrayDeque<>();
         }
         callbacks.add(callback);
      }

   }
}
