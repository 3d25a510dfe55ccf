package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class ContinueWithTaskRunnable implements Runnable {

	final Task task;
	final ContinuationTask listener;

	ContinueWithTaskRunnable(ContinuationTask listener, Task task) {
		this.listener = listener;
		this.task = task;
	}

	@Override
	public final void run() {
		Task nextTask;
		try {
			// The continuation runs for every outcome, including cancellation, and receives the
			// finished task.
			nextTask = (Task) ContinuationTask.getContinuation(this.listener).then(this.task);
		} catch (RuntimeExecutionException e) {
			if (e.getCause() instanceof Exception) {
				ContinuationTask.getTaskSource(this.listener).setException((Exception) e.getCause());
				return;
			}
			ContinuationTask.getTaskSource(this.listener).setException(e);
			return;
		} catch (Exception e) {
			ContinuationTask.getTaskSource(this.listener).setException(e);
			return;
		}
		// A null task fails the result with NullPointerException instead of leaving it pending
		// forever.
		if (nextTask == null) {
			this.listener.onFailure(new NullPointerException("Continuation returned null"));
			return;
		}
		// The direct executor copies the inner task's outcome inline, on whichever thread
		// completes that task.
		nextTask.addOnSuccessListener(TaskExecutors.directExecutor, this.listener);
		nextTask.addOnFailureListener(TaskExecutors.directExecutor, this.listener);
		nextTask.addOnCanceledListener(TaskExecutors.directExecutor, this.listener);
	}
}
