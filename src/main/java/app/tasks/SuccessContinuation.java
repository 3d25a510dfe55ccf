/*
 * Maps a successful result to a further task and may throw JSONException.
 */
package app.tasks;

import org.json.JSONException;

public interface SuccessContinuation<TResult, TContinuationResult> {
	public Task<TContinuationResult> then(TResult result) throws JSONException;
}
