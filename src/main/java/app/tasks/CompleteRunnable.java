/*
 * Executor-side half of CompleteNotifier: under the notifier's lock, it rechecks the listener and,
 * if one is present, passes it the finished task.
 */
package app.tasks;

final class CompleteRunnable implements Runnable {

	final Task task;
	final CompleteNotifier notifier;

	CompleteRunnable(CompleteNotifier notifier, Task task) {
		this.notifier = notifier;
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (CompleteNotifier.getLock(this.notifier)) {
			if (CompleteNotifier.getListener(this.notifier) != null) {
				CompleteNotifier.getListener(this.notifier).onComplete(this.task);
			}
		}
	}
}
