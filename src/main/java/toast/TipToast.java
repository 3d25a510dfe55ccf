/*
 * Shows a short text on the screen. show posts the work to the main thread, builds a Toast of
 * short or long length, applies any placement Lua sent, and posts a cancel after the given
 * milliseconds.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import app.AppContext;

import org.json.JSONObject;

/**
 * A tip shown for a given time. gravity is the JSON object Lua sends: "gravity" (android.view.Gravity
 * flags, centered by default), "x" and "y" offsets in pixels; null keeps the default place.
 */
public class TipToast {

    public static void show(final String text, final int millis, final JSONObject gravity) {
        // Posted to the main looper, so show can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getInstance().getContext();
                final Toast toast = Toast.makeText(context, text,
                        millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (gravity != null) {
                    // Fields missing in the object default to centered with 0 offsets.
                    toast.setGravity(gravity.optInt("gravity", Gravity.CENTER),
                            gravity.optInt("x"), gravity.optInt("y"));
                }
                toast.show();
                // The cancel runs after millis, so a toast can end earlier than its Android length
                // but cannot last longer than it.
                new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, millis);
            }
        });
    }
}
