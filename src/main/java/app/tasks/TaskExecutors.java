/*
 * Shared executors: the main-thread one is public and the direct one is package-private.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
	public static final Executor mainThreadExecutor = new MainThreadExecutor();
	static final Executor directExecutor = new DirectExecutor();
}
