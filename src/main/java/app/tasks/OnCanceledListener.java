/*
 * Callback for the cancelled outcome, carrying no result or exception.
 */
package app.tasks;

public interface OnCanceledListener {

   void onCanceled();
}
