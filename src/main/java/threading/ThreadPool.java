/*
 * Fixes the pool at the given thread count and queues all further tasks.
 */
package threading;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An executor of a fixed number of threads; work beyond them waits in an unbounded queue.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public ThreadPool(int threads) {
        // Core and maximum are equal, so the keep-alive has no effect. The queue is unbounded, so
        // the pool never grows past threads and never rejects a task for lack of room.
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
