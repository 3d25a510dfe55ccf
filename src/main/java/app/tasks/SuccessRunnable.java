/*
 * Delivers a successful task's result to a SuccessNotifier's listener, reaching its lock and
 * listener through SuccessNotifier's static accessors.
 */
package app.tasks;

final class SuccessRunnable implements Runnable {
   final SuccessNotifier target;
   final Task task;

   @Override
   public final void run() {
      // Holds the target's lock and rechecks the listener, so a listener cleared after scheduling
      // is not invoked.
      synchronized (SuccessNotifier.getLock(target)) {
         if (SuccessNotifier.getListener(target) != null) {
            // The listener runs inside the synchronized block.
            SuccessNotifier.getListener(target).onSuccess(task.getResult());
         }
      }

   }

   SuccessRunnable(SuccessNotifier target, Task task){
      this.target = target;
      this.task = task;
   }
}
