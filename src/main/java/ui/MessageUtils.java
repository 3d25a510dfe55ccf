/*
 * Shows a Toast from any thread by posting to the activity's UI thread, then cancels it after
 * millis on the main looper.
 */
package ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages shown over an activity for a given time.
 */
public class MessageUtils {

    public static void show(final Activity activity, final String text, final int millis) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toast has only two lengths, so the long one is picked above 2000 ms and the
                // cancel cuts it: 3000 gives LENGTH_LONG hidden at 3 s, and 1000 gives
                // LENGTH_SHORT hidden at 1 s.
                final Toast toast = Toast.makeText(activity, text,
                        millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
                new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, millis);
            }
        });
    }
}
