/*
 * Task completed once, by a result, an exception or cancellation, which then drains its
 * CallbackQueue with itself as argument. Each add and continue method enqueues a callback and then
 * calls dispatchIfComplete, so a callback added after completion is still drained. The completed,
 * result and exception fields are read and written under lock. cancelled is volatile so isCanceled
 * can skip the lock. The set methods throw on a second completion, while the try methods return
 * false.
 */
package app.tasks;

import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.RuntimeExecutionException;

import preconditions.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class TaskImpl<TResult> extends Task<TResult> {

	/**
	 * Guards the completion state and is held across the check-and-set in every completing method,
	 * so only one completion can succeed.
	 */
	private final Object lock = new Object();
	private final CallbackQueue<TResult> callbackQueue = new CallbackQueue<>();

	@GuardedBy("lock")
	private boolean completed;
	/**
	 * Written under the lock but read without it by isCanceled, hence volatile.
	 */
	private volatile boolean cancelled;
	@GuardedBy("lock")
	private TResult result;
	@GuardedBy("lock")
	private Exception exception;

	/**
	 * Before completion nothing happens here, and the queued callback waits until a completing
	 * method drains the queue.
	 */
	private final void dispatchIfComplete() {
		synchronized (lock) {
			if (!completed) {
				return;
			}
		}
		// Draining happens after the lock is released, so callbacks run without this task's lock
		// held.
		callbackQueue.drain(this);
	}

	@Override
	public final boolean isComplete() {
		synchronized (lock) {
			return completed;
		}
	}

	@Override
	public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
		callbackQueue.enqueue(new SuccessNotifier<>(executor, listener));
		dispatchIfComplete();
		return this;
	}

	@Override
	public final boolean isSuccessful() {
		synchronized (lock) {
			// A pending task is not successful, and neither is a cancelled or failed one.
			return this.completed && !this.cancelled && this.exception == null;
		}
	}

	@Override
	public final TResult getResult() {
		synchronized (lock) {
			// An unfinished task fails the state check, a cancelled one throws
			// CancellationException, and a failed one throws its exception wrapped in
			// RuntimeExecutionException.
			ensureComplete();
			throwIfCanceled();
			if (exception != null) {
				throw new RuntimeExecutionException(this.exception);
			}
			return this.result;
		}
	}

	@Override
	public final <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
		// A fresh task is returned at once and handed to the ContinuationTask to be completed
		// later.
		TaskImpl task = new TaskImpl<>();
		callbackQueue.enqueue(new ContinuationTask<>(executor, continuation, task));
		dispatchIfComplete();
		return task;
	}

	/**
	 * Like setException, but it returns false instead of throwing when the task is already
	 * complete, so the first completion wins.
	 */
	public final boolean trySetException(Exception e) {
		Preconditions.checkNotNull(e);
		synchronized (lock) {
			if (completed) {
				return false;
			}
			completed = true;
			this.exception = e;
		}
		callbackQueue.drain(this);
		return true;
	}

	@Override
	public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
		callbackQueue.enqueue(new FailureNotifier<>(executor, listener));
		dispatchIfComplete();
		return this;
	}

	/**
	 * Throws DuplicateTaskCompletionException if the task is already complete. A null result is
	 * accepted and still counts as success.
	 */
	public final void setResult(TResult result) {
		synchronized (lock) {
			checkNotComplete();
			completed = true;
			this.result = result;
		}
		callbackQueue.drain(this);
	}

	@Override
	public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
		callbackQueue.enqueue(new CompleteNotifier<>(executor, listener));
		dispatchIfComplete();
		return this;
	}

	@Override
	public final Exception getException() {
		synchronized (lock) {
			return exception;
		}
	}

	/**
	 * Sets both flags and leaves result and exception unset, so getException returns null for a
	 * cancelled task.
	 */
	public final boolean trySetCancelled() {
		synchronized (lock) {
			if (completed) {
				return false;
			}
			completed = true;
			cancelled = true;
		}
		callbackQueue.drain(this);
		return true;
	}

	@Override
	public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		// With no executor given, the listener runs on the main thread.
		return addOnCompleteListener(TaskExecutors.mainThreadExecutor, listener);
	}

	@Override
	public final <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
		return continueWith(TaskExecutors.mainThreadExecutor, continuation);
	}

	/**
	 * Every outcome reaches ContinueWithListener, and the returned task mirrors what
	 * ContinueWithRunnable makes of it.
	 */
	@Override
	public final <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
		TaskImpl task = new TaskImpl<>();
		callbackQueue.enqueue(new ContinueWithListener<>(executor, continuation, task));
		dispatchIfComplete();
		return task;
	}

	/**
	 * The non-throwing form of setResult: it returns false if any completion came first.
	 */
	public final boolean trySetResult(TResult result) {
		synchronized (lock) {
			if (completed) {
				return false;
			}
			completed = true;
			this.result = result;
		}
		callbackQueue.drain(this);
		return true;
	}

	@Override
	public final Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
		callbackQueue.enqueue(new CancelNotifier<>(executor, listener));
		dispatchIfComplete();
		return this;
	}

	/**
	 * Example: with exceptionType IOException and a stored FileNotFoundException, the stored
	 * exception itself is thrown. A stored IllegalStateException is instead wrapped in
	 * RuntimeExecutionException.
	 */
	@Override
	public final <X extends Throwable> TResult getResult(Class<X> exceptionType) {
		try {
			synchronized (lock) {
				ensureComplete();
				throwIfCanceled();
				if (exceptionType.isInstance(exception)) {
					throw exceptionType.cast(exception);
				}
				if (exception != null) {
					throw new RuntimeExecutionException(exception);
				}
				return this.result;
			}
		} catch (Throwable thrown) {
			// Lets a checked exception of type X escape undeclared. The throw keyword satisfies
			// the compiler, since sneakyThrow never returns.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> continuation) {
		return onSuccessTask(TaskExecutors.mainThreadExecutor, continuation);
	}

	/**
	 * Null is rejected before locking, so a failed task always holds a non-null exception, as
	 * FailureRunnable expects.
	 */
	public final void setException(Exception exception) {
		Preconditions.checkNotNull(exception);
		synchronized (lock) {
			checkNotComplete();
			completed = true;
			this.exception = exception;
		}
		callbackQueue.drain(this);
	}

	@Override
	public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation) {
		TaskImpl task = new TaskImpl<>();
		// As with the other continuations, a new task is returned immediately and completed by the
		// queued listener.
		callbackQueue.enqueue(new OnSuccessTaskListener<>(executor, continuation, task));
		dispatchIfComplete();
		return task;
	}

	@GuardedBy("lock")
	private final void checkNotComplete() {
		if (completed) {
			throw DuplicateTaskCompletionException.of(this);
		}
	}

	@GuardedBy("lock")
	private final void throwIfCanceled() {
		if (this.cancelled) {
			throw new CancellationException("Task is already canceled.");
		}
	}

	@GuardedBy("lock")
	private final void ensureComplete() {
		// Getters fail rather than wait when the task is still pending.
		Preconditions.checkState(completed);
	}

	@Override
	public final boolean isCanceled() {
		// Lock-free read that relies on the volatile field for visibility.
		return cancelled;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
