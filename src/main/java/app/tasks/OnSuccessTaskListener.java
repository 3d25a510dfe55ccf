/*
 * onComplete hands the finished source task to an OnSuccessTaskRunnable on the executor. That
 * runnable calls the continuation and registers this object on the task the continuation returns.
 * The success, failure or cancellation of that returned task then arrives here and completes
 * resultTask.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * Chains a task-returning SuccessContinuation. The listener callbacks copy the returned task's
 * outcome onto resultTask.
 */
final class OnSuccessTaskListener<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, CompletionCallback {

	private final Executor executor;
	private final SuccessContinuation<TResult, TContinuationResult> continuation;
	private final TaskImpl<TContinuationResult> resultTask;

	public OnSuccessTaskListener(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation, TaskImpl<TContinuationResult> resultTask) {
		this.executor = executor;
		this.continuation = continuation;
		this.resultTask = resultTask;
	}

	@Override
	public final void onComplete(Task task) {
		// Runs for every outcome of the source task. The runnable sorts out success, failure and
		// cancellation through getResult.
		this.executor.execute(new OnSuccessTaskRunnable(this, task));
	}

	@Override
	public final void onSuccess(TContinuationResult result) {
		// setResult and setException throw if resultTask is already completed; cancellation uses
		// trySetCancelled, which only returns false.
		this.resultTask.setResult(result);
	}

	@Override
	public final void onFailure(Exception e) {
		this.resultTask.setException(e);
	}

	@Override
	public final void onCanceled() {
		this.resultTask.trySetCancelled();
	}

	/**
	 * A static accessor so OnSuccessTaskRunnable can read the private continuation.
	 */
	static SuccessContinuation getContinuation(OnSuccessTaskListener listener) {
		return listener.continuation;
	}
}
