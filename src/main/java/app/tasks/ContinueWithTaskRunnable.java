/*
 * Runs a continueWithTask continuation and links the task it returns to the ContinuationTask. A
 * throw from the continuation fails the ContinuationTask's task source directly, and a null return
 * is reported as a NullPointerException.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class ContinueWithTaskRunnable implements Runnable {

	final Task task;
	final ContinuationTask continuationTask;

	ContinueWithTaskRunnable(ContinuationTask continuationTask, Task task) {
		this.continuationTask = continuationTask;
		this.task = task;
	}

	@Override
	public final void run() {
		Task nextTask;
		try {
			nextTask = (Task) ContinuationTask.getContinuation(this.continuationTask).then(this.task);
		} catch (RuntimeExecutionException e) {
			// A RuntimeExecutionException from getResult is unwrapped so that the original failure
			// propagates.
			if (e.getCause() instanceof Exception) {
				ContinuationTask.getTaskSource(this.continuationTask).setException((Exception) e.getCause());
				return;
			}
			ContinuationTask.getTaskSource(this.continuationTask).setException(e);
			return;
		} catch (Exception e) {
			ContinuationTask.getTaskSource(this.continuationTask).setException(e);
			return;
		}
		if (nextTask == null) {
			this.continuationTask.onFailure(new NullPointerException("Continuation returned null"));
			return;
		}
		// The ContinuationTask listens for success, failure and cancellation on the direct
		// executor, so the inner outcome is passed on by whichever thread completes the inner
		// task.
		nextTask.addOnSuccessListener(TaskExecutors.directExecutor, this.continuationTask);
		nextTask.addOnFailureListener(TaskExecutors.directExecutor, this.continuationTask);
		nextTask.addOnCanceledListener(TaskExecutors.directExecutor, this.continuationTask);
	}
}
