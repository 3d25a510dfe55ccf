/*
 * Single listener type covering success, failure and cancellation callbacks together.
 */
package app.tasks;

interface TaskListener<T> extends OnSuccessListener<T>, OnFailureListener, OnCanceledListener {
}
