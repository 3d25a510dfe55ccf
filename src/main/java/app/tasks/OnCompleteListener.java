/*
 * Callback that receives the finished task, whatever its outcome.
 */
package app.tasks;

public abstract interface OnCompleteListener<TResult> {
	public abstract void onComplete(Task<TResult> task);
}
