/*
 * Completion callback for failure listeners. Only for a finished task that is neither successful
 * nor cancelled does it post a FailureRunnable, which calls the listener under the shared lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureNotifier<TResult> implements CompletionCallback<TResult> {

	private final Object lock = new Object();
	private final Executor executor;
	@GuardedBy("lock")
	@Nullable
	private OnFailureListener listener;

	public FailureNotifier(Executor executor, OnFailureListener listener) {
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public final void onComplete(Task<TResult> task) {
		if (!task.isSuccessful()) {
			// A cancelled task is also unsuccessful, so this return keeps failure listeners to
			// tasks that ended with an exception.
			if (task.isCanceled()) {
				return;
			}
			synchronized (lock) {
				// A null listener is skipped so nothing is posted.
				if (listener == null) {
					return;
				}
			}
			executor.execute(new FailureRunnable(this, task));
		}
	}

	static Object getLock(FailureNotifier notifier) {
		return notifier.lock;
	}

	static OnFailureListener getListener(FailureNotifier notifier) {
		return notifier.listener;
	}
}
