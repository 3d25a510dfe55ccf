/*
 * Callback that maps a finished task to a new value and may throw.
 */
package app.tasks;

public abstract interface Continuation<TResult, TContinuationResult> {
	public abstract TContinuationResult then(Task<TResult> task) throws Exception;
}
