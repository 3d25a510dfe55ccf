/*
 * Only passes the looper to Handler, so posted work runs on that looper's thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the looper given; MainThreadExecutor posts its runnables through it.
 */
class MainLooperHandler extends Handler {
  MainLooperHandler(Looper looper) {
    super(looper);
  }
}
