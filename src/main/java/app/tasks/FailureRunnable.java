/*
 * Runs on the failure listener's executor: under the notifier's lock, it rechecks the listener and
 * passes it the task's exception.
 */
package app.tasks;

import preconditions.Preconditions;

final class FailureRunnable implements Runnable {

	final FailureNotifier notifier;

	final Task task;

	FailureRunnable(FailureNotifier notifier, Task task) {
		this.notifier = notifier;
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (FailureNotifier.getLock(this.notifier)) {
			if (FailureNotifier.getListener(this.notifier) != null) {
				// A failed, non-cancelled task must carry an exception, and checkNotNull enforces
				// that.
				FailureNotifier.getListener(this.notifier).onFailure(Preconditions.checkNotNull(this.task.getException()));
			}
		}
	}
}
