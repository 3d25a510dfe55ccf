package app.tasks;

final class CancelRunnable implements Runnable {

	final CancelNotifier notifier;

	CancelRunnable(CancelNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void run() {
		// Reads and calls the listener under its owner's lock; a null listener skips the call.
		synchronized (CancelNotifier.getLock(this.notifier)) {
			if (CancelNotifier.getListener(this.notifier) != null) {
				CancelNotifier.getListener(this.notifier).onCanceled();
			}
		}
	}
}
