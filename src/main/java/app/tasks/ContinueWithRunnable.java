/*
 * Runs a continueWith continuation on a finished task and copies the outcome into the result task.
 * A cancelled source cancels it, a thrown exception fails it, and a returned value completes it.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class ContinueWithRunnable implements Runnable {

	final Task task;
	final ContinueWithListener listener;

	ContinueWithRunnable(ContinueWithListener listener, Task task) {
		this.listener = listener;
		this.task = task;
	}

	@Override
	public final void run() {
		// On cancellation the continuation is never called.
		if (this.task.isCanceled()) {
			ContinueWithListener.getResultTask(this.listener).trySetCancelled();
			return;
		}
		Object result;
		try {
			result = ContinueWithListener.getContinuation(this.listener).then(this.task);
		} catch (RuntimeExecutionException e) {
			// getResult wraps a stored failure in RuntimeExecutionException, so a continuation
			// that calls it is unwrapped here and the result task fails with the original
			// exception.
			if (e.getCause() instanceof Exception) {
				ContinueWithListener.getResultTask(this.listener).setException((Exception) e.getCause());
				return;
			}
			ContinueWithListener.getResultTask(this.listener).setException(e);
			return;
		} catch (Exception e) {
			ContinueWithListener.getResultTask(this.listener).setException(e);
			return;
		}
		ContinueWithListener.getResultTask(this.listener).setResult(result);
	}
}
