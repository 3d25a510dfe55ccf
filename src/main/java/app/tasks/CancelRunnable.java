/*
 * Calls the notifier's cancel listener, if one is still set, while holding the notifier's lock, so
 * the check and the call happen together.
 */
package app.tasks;

final class CancelRunnable implements Runnable {

	final CancelNotifier callback;

	CancelRunnable(CancelNotifier callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		synchronized (CancelNotifier.getLock(this.callback)) {
			if (CancelNotifier.getListener(this.callback) != null) {
				CancelNotifier.getListener(this.callback).onCanceled();
			}
		}
	}
}
