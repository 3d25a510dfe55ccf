/*
 * Contract for building an ExecutorService from a thread factory and a priority.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService create(ThreadFactory threadFactory, ExecutorPriority priority);
}
