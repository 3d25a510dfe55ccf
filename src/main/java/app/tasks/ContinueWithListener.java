/*
 * Completion callback behind continueWith: whenever the source task finishes, it posts a
 * ContinueWithRunnable to its executor. That runnable runs the continuation and completes
 * resultTask, reaching the private fields through the static getters.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinueWithListener<TResult, TContinuationResult> implements CompletionCallback<TResult> {

	private final Executor executor;
	private final Continuation<TResult, TContinuationResult> continuation;
	private final TaskImpl<TContinuationResult> resultTask;

	public ContinueWithListener(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskImpl<TContinuationResult> resultTask) {
		this.executor = executor;
		this.continuation = continuation;
		this.resultTask = resultTask;
	}

	@Override
	public final void onComplete(Task<TResult> task) {
		// Runs for every outcome, including failure and cancellation, and the runnable tells them
		// apart.
		this.executor.execute(new ContinueWithRunnable(this, task));
	}

	static TaskImpl getResultTask(ContinueWithListener listener) {
		return listener.resultTask;
	}

	static Continuation getContinuation(ContinueWithListener listener) {
		return listener.continuation;
	}
}
