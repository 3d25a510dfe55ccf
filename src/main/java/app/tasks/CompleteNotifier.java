/*
 * Completion callback that, for a task finished in any state, hands a CompleteRunnable to the
 * chosen executor. onComplete only checks that a listener is set. The runnable later reads the
 * listener again through getLock and getListener and calls it under the same lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteNotifier<TResult> implements CompletionCallback<TResult> {

	private final Object lock = new Object();
	private final Executor executor;
	@GuardedBy("lock")
	@Nullable
	private OnCompleteListener<TResult> listener;

	public CompleteNotifier(Executor executor, OnCompleteListener<TResult> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public final void onComplete(Task<TResult> task) {
		// A null listener is skipped here so no empty work is posted to the executor.
		synchronized (lock) {
			if (listener == null) {
				return;
			}
		}
		executor.execute(new CompleteRunnable(this, task));
	}

	static Object getLock(CompleteNotifier notifier) {
		return notifier.lock;
	}

	static OnCompleteListener getListener(CompleteNotifier notifier) {
		return notifier.listener;
	}
}
