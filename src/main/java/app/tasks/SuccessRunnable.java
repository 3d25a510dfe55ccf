package app.tasks;

final class SuccessRunnable implements Runnable {
   final SuccessNotifier notifier;
   final Task task;

   @Override
   public final void run() {
      // Holds the notifier's lock and rechecks the listener, so a listener cleared after scheduling
      // is not invoked.
      synchronized (SuccessNotifier.getLock(notifier)) {
         if (SuccessNotifier.getListener(notifier) != null) {
            SuccessNotifier.getListener(notifier).onSuccess(task.getResult());
         }
      }

   }

   SuccessRunnable(SuccessNotifier notifier, Task task){
      this.notifier = notifier;
      this.task = task;
   }
}
