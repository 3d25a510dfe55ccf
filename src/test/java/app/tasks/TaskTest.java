/*
 * Exercises the task library: completion sources, continuations, listeners and the call helper.
 * Most listeners and continuations run on a QueueExecutor, so nothing happens until the test calls
 * ex.run(). This lets a test check state between completion and delivery. Listener output is
 * collected as strings in seen, in the order the listeners ran.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskTest {
  /** Runs what it is given when run() is called, so a test sees what went through it. */
  static class QueueExecutor implements Executor {
    /**
     * Runnables are kept in arrival order.
     */
    final List<Runnable> queued = new ArrayList<>();
    public void execute(Runnable r) { queued.add(r); }
    /**
     * Loops until the queue is empty, so runnables queued while draining, such as a chained
     * continuation's follow-up work, also run in the same call.
     */
    void run() { while (!queued.isEmpty()) queued.remove(0).run(); }
  }

  private final QueueExecutor ex = new QueueExecutor();
  private final List<String> seen = new ArrayList<>();

  /**
   * Registers all four listener kinds on one executor; a successful task should yield success then
   * complete, a failed one failure then complete, and a canceled one canceled then complete.
   */
  private <T> Task<T> listen(Task<T> task) {
    return task.addOnSuccessListener(ex, r -> seen.add("success " + r))
        .addOnFailureListener(ex, e -> seen.add("failure " + e.getMessage()))
        .addOnCanceledListener(ex, () -> seen.add("canceled"))
        .addOnCompleteListener(ex, t -> seen.add("complete"));
  }

  @Test
  public void completionSourceChainsThroughContinuations() {
    TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
    listen(source.getTask());
    // The continuations are attached before the source completes and run in order once it does: 21
    // is doubled to 42, turned into n=42, then wrapped as [n=42].
    Task<Integer> doubled = source.getTask().continueWith(ex, t -> t.getResult() * 2);
    Task<String> text = doubled.onSuccessTask(ex, r -> TaskUtils.forResult("n=" + r));
    Task<String> wrapped = text.continueWithTask(ex, t -> TaskUtils.forResult("[" + t.getResult() + "]"));
    source.setResult(21);
    // setResult only queues work on ex; no listener has run yet.
    assertTrue(seen.isEmpty());
    ex.run();
    assertEquals(List.of("success 21", "complete"), seen);
    assertTrue(source.getTask().isSuccessful());
    assertEquals("[n=42]", wrapped.getResult());
  }

  @Test
  public void failureAndCancellationReachOnlyTheirListeners() throws Exception {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    listen(source.getTask());
    IOException failure = new IOException("broken");
    source.setException(failure);
    ex.run();
    assertEquals(List.of("failure broken", "complete"), seen);
    Task<String> failed = source.getTask();
    assertFalse(failed.isSuccessful());
    assertFalse(failed.isCanceled());
    assertSame(failure, failed.getException());
    // getResult() wraps the failure in RuntimeExecutionException, while
    // getResult(IOException.class) throws the original failure itself when it is of that type.
    try {
      failed.getResult();
      fail();
    } catch (RuntimeExecutionException e) {
      assertSame(failure, e.getCause());
    }
    try {
      failed.getResult(IOException.class);
      fail();
    } catch (IOException e) {
      assertSame(failure, e);
    }

    seen.clear();
    // A bare TaskImpl is canceled through trySetCancelled, which returns true on the first call.
    TaskImpl<String> canceled = new TaskImpl<>();
    listen(canceled);
    Task<String> next = canceled.continueWith(ex, t -> "never called");
    Task<String> onSuccess = canceled.onSuccessTask(ex, r -> TaskUtils.forResult(r));
    assertTrue(canceled.trySetCancelled());
    ex.run();
    assertEquals(List.of("canceled", "complete"), seen);
    assertFalse(canceled.isSuccessful());
    assertNull(canceled.getException());
    // Cancellation passes through continueWith and onSuccessTask without calling their functions,
    // and both dependent tasks end canceled.
    assertTrue(next.isCanceled());
    assertTrue(onSuccess.isCanceled());
    assertThrows(CancellationException.class, canceled::getResult);
    // getResult on a task that has not completed throws IllegalStateException instead of blocking.
    assertThrows(IllegalStateException.class, () -> new TaskImpl<String>().getResult());
  }

  @Test
  public void secondCompletionIsRefused() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    source.setResult("first");
    // Once a result is set, the set methods throw and the trySet methods return false; either way
    // the first result stays.
    assertThrows(IllegalStateException.class, () -> source.setResult("second"));
    assertThrows(IllegalStateException.class, () -> source.setException(new Exception()));
    assertFalse(source.trySetResult("second"));
    assertFalse(source.trySetException(new Exception()));
    assertEquals("first", source.getTask().getResult());
  }

  @Test
  public void continuationThatThrowsOrReturnsNullFailsTheChain() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    IllegalArgumentException thrown = new IllegalArgumentException("bad");
    // A throwing continuation fails its task with that very exception, and a further continueWith
    // that calls getResult carries the same exception on.
    Task<String> throwing = source.getTask().continueWith(ex, t -> { throw thrown; });
    Task<String> unwrapped = throwing.continueWith(ex, t -> t.getResult() + "!");
    // Continuations that return a null task fail their task with NullPointerException.
    Task<String> nullTask = source.getTask().continueWithTask(ex, t -> null);
    Task<String> nullSuccess = source.getTask().onSuccessTask(ex, r -> null);
    source.setResult("x");
    ex.run();
    assertSame(thrown, throwing.getException());
    assertSame(thrown, unwrapped.getException());
    assertTrue(nullTask.getException() instanceof NullPointerException);
    assertTrue(nullSuccess.getException() instanceof NullPointerException);
  }

  @Test
  public void listenerAddedAfterCompletionIsCalled() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    // Listeners are added after the source has completed; they still run, but only once ex.run()
    // drains them.
    source.setResult("done");
    listen(source.getTask());
    ex.run();
    assertEquals(List.of("success done", "complete"), seen);
  }

  @Test
  public void listenerWithoutExecutorIsPostedToMainLooper() {
    List<Thread> threads = new ArrayList<>();
    Task<String> task = TaskUtils.forResult("a");
    // Without an executor, listeners and continuations are posted to the main looper, so even for
    // an already-complete task nothing runs until the looper is idled.
    task.addOnCompleteListener(t -> threads.add(Thread.currentThread()));
    Task<String> next = task.continueWith(t -> t.getResult() + "b");
    assertTrue(threads.isEmpty());
    assertFalse(next.isComplete());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
    assertEquals("ab", next.getResult());
  }

  @Test
  public void callRunsTheCallableOnTheExecutorGiven() {
    // call hands the callable to ex, so the task stays incomplete until ex.run(); a checked
    // exception thrown by the callable becomes the task's exception.
    Task<String> task = TaskUtils.call(ex, () -> "made");
    Task<String> failing = TaskUtils.call(ex, () -> { throw new IOException("no"); });
    assertFalse(task.isComplete());
    ex.run();
    assertEquals("made", task.getResult());
    assertEquals("no", failing.getException().getMessage());
  }
}
