/*
 * Blocks waiting threads until the first outcome of any kind arrives, using a one-count latch;
 * later outcomes change nothing because the count is already zero.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class LatchListener implements TaskListener {
   private final CountDownLatch latch = new CountDownLatch(1);

   /**
    * Returns false if the timeout passes before any outcome arrives.
    */
   public final boolean awaitTimeout(long timeout, TimeUnit timeUnit) throws InterruptedException {
      return latch.await(timeout, timeUnit);
   }

   public final void await() throws InterruptedException {
      latch.await();
   }

   @Override
   public final void onCanceled() {
      latch.countDown();
   }

   @Override
   public final void onSuccess(Object result) {
      latch.countDown();
   }

   @Override
   public final void onFailure(Exception e) {
      latch.countDown();
   }

   LatchListener() {
   }
}
