/*
 * Completion callback for success listeners. Only for a successful task does it post a
 * SuccessRunnable to the executor, which calls the listener under the shared lock. Failed and
 * cancelled tasks are ignored.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessNotifier<TResult> implements CompletionCallback<TResult> {

	private final Object lock = new Object();
	private final Executor executor;
	@GuardedBy("lock")
	@Nullable
	private OnSuccessListener<? super TResult> listener;

	public SuccessNotifier(Executor executor, OnSuccessListener<? super TResult> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public final void onComplete(Task<TResult> task) {
		if (task.isSuccessful()) {
			synchronized (lock) {
				// A null listener is skipped so no empty work reaches the executor.
				if (listener == null) {
					return;
				}
			}
			executor.execute(new SuccessRunnable(this, task));
		}
	}

	static Object getLock(SuccessNotifier notifier) {
		return notifier.lock;
	}

	static OnSuccessListener getListener(SuccessNotifier notifier) {
		return notifier.listener;
	}
}
