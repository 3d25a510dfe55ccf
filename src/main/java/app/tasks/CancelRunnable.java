package app.tasks;

final class CancelRunnable implements Runnable {

	final ListenerCallback callback;

	CancelRunnable(ListenerCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Reads and calls the listener under its owner's lock; a null listener skips the call.
		synchronized (ListenerCallback.getLock(this.callback)) {
			if (ListenerCallback.getListener(this.callback) != null) {
				ListenerCallback.getListener(this.callback).onCanceled();
			}
		}
	}
}
