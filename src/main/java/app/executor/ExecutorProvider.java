/*
 * Hands out the process-wide ExecutorFactory, which by default is a private factory that builds
 * single-thread pools. The factory field is volatile, so a read sees the latest assigned factory
 * without locking.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {
  private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();
  private static volatile ExecutorFactory factory = defaultFactory;

  public static ExecutorFactory getFactory() {
    return factory;
  }

  private static class DefaultExecutorFactory implements ExecutorFactory {
    public ExecutorService createPool(int poolSize, ThreadFactory threadFactory, ExecutorPriority priority) {
      // Core and maximum size are both poolSize and the queue is unbounded, so extra tasks wait in
      // the queue rather than starting threads beyond poolSize.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(
        poolSize,
        poolSize,
        60L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue(),
        threadFactory);
      // Lets even core threads end after 60 seconds idle, so an unused pool holds no threads.
      executor.allowCoreThreadTimeOut(true);

      // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize or reconfigure
      // the pool.
      return Executors.unconfigurableExecutorService(executor);
    }

    @Override
    public ExecutorService create(ThreadFactory threadFactory, ExecutorPriority priority) {
      // Each call makes a separate one-thread pool, so tasks sent to it run one at a time in
      // submission order.
      return createPool(1, threadFactory, priority);
    }
  }
}
