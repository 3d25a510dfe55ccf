/*
 * Callback handed a task when CallbackQueue drains its queued callbacks.
 */
package app.tasks;

interface CompletionCallback<TResult> {
   void onComplete(Task<TResult> task);
}
