/*
 * Executor that posts each runnable to a handler on the main looper, so the runnable runs later on
 * the main thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import app.tasks.MainLooperHandler;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {

	private final Handler handler = new MainLooperHandler(Looper.getMainLooper());

	public MainThreadExecutor() {
	}

	@Override
	public final void execute(Runnable r) {
		handler.post(r);
	}
}
