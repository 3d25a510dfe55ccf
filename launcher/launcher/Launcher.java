package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import app.AppContext;
import app.download.DownloadListener;
import app.download.DownloadManager;

import com.google.android.gms.internal.measurement.X2tzn9L_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.texas.poker.login.MainActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the app in its host, Robolectric: GameApplication, then MainActivity, as Android creates
 * them. Then it reads the file named by -Dlaunch.script, one line for each thing the engine or
 * another host does, and prints what comes back. Lines:
 *   lua HANDLER CMD [PARAMS]      the engine's Lua calls a handler of the bridge
 *   push JSON_DATA [TITLE|BODY]   a push message arrives (data map, optional notification part)
 *   token TOKEN                   Firebase hands out a new token
 *   alarms SECONDS                that many seconds pass; alarms due by then fire
 *   result REQUEST RESULT [URI] [JSON_EXTRAS]
 *                                 an activity started for result (its request code is printed)
 *                                 returns to the main activity
 *   intent JSON_EXTRAS            the running app gets a new launch intent with these extras
 *   launch JSON_EXTRAS            the app is started anew with these launch extras
 *   grant | deny                  the user answers the last permission request
 *   download URL PATH             the engine's downloader fetches URL into PATH
 *   wait MILLIS                   background work runs for that long
 * Lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private ActivityController<MainActivity> controller;
    private final Set<Notification> notificationsSeen = new HashSet<>();
    private int toastsSeen;
    private int crashesSeen;
    private int crashLogsSeen;
    private int eventsSeen;
    private int downloads;

    @Test
    public void run() throws Exception {
        Cocos2dxLuaJavaBridge.setListener((id, value) -> System.out.println("callLua " + id + " " + value));
        // The host's part: the installed package carries its signing certificate.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d0101")};
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("started " + controller.get().getClass().getName());
        report();
        String script = System.getProperty("launch.script");
        if (script == null || script.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(script))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    perform(line);
                } catch (Exception e) {
                    System.out.println("error " + e);
                }
                report();
            }
        }
    }

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = controller.get();
        switch (words[0]) {
            case "lua": {
                String[] parts = rest.split("\\s+", 3);
                if (!LuaCallManager.callJava(parts[0], Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "")) {
                    System.out.println("no answer: the bridge has no handler " + parts[0] + " or it failed");
                }
                break;
            }
            case "push": {
                String[] parts = rest.split("\\s+(?=[^}]*$)", 2);
                JSONObject json = new JSONObject(parts[0]);
                Map<String, String> data = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.put(key, json.getString(key));
                }
                RemoteMessage.Notification notification = null;
                if (parts.length > 1) {
                    String[] titleBody = parts[1].split("\\|", 2);
                    notification = new RemoteMessage.Notification(titleBody[0], titleBody.length > 1 ? titleBody[1] : "");
                }
                FirebaseMessaging.deliverMessage(app, new RemoteMessage(data, notification));
                break;
            }
            case "token":
                FirebaseMessaging.deliverToken(app, rest);
                break;
            case "download": {
                String[] parts = rest.split("\\s+");
                final String path = parts[1];
                DownloadManager.getInstance().enqueueDownload(++downloads, 0, parts[0], path, new DownloadListener() {
                    private long lastPercent = -1;

                    @Override
                    public void onProgress(int taskId, int sourceId, long downloadSize, long totalSize) {
                        long percent = totalSize > 0 ? downloadSize * 10 / totalSize * 10 : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            System.out.println("download progress " + downloadSize + "/" + totalSize);
                        }
                    }

                    @Override
                    public void onError(int taskId, int sourceId, String error) {
                        System.out.println("download error " + error);
                    }

                    @Override
                    public void onComplete(int taskId, int sourceId) {
                        System.out.println("download complete " + path);
                    }
                });
                break;
            }
            case "alarms": {
                long due = System.currentTimeMillis() + Long.parseLong(rest.isEmpty() ? "0" : rest) * 1000;
                AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                ShadowAlarmManager shadow = shadowOf(alarms);
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
                    if (alarm.getTriggerAtMs() <= due) {
                        alarms.cancel(alarm.operation);
                        alarm.operation.send();
                    }
                }
                break;
            }
            case "result": {
                String[] parts = rest.split("\\s+", 4);
                Intent data = null;
                for (int i = 2; i < parts.length; i++) {
                    if (data == null) data = new Intent();
                    if (parts[i].startsWith("{")) putExtras(data, parts[i]);
                    else data.setData(Uri.parse(parts[i]));
                }
                ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                        ClassParameter.from(int.class, Integer.parseInt(parts[0])),
                        ClassParameter.from(int.class, Integer.parseInt(parts[1])),
                        ClassParameter.from(Intent.class, data));
                break;
            }
            case "intent":
                controller.newIntent(launchIntent(rest));
                break;
            case "launch":
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class, launchIntent(rest)).setup();
                break;
            case "grant":
            case "deny": {
                Activity current = AppContext.getInstance().getCurrentActivity();
                ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                if (request == null) {
                    System.out.println("no permission request");
                    break;
                }
                int[] results = new int[request.requestedPermissions.length];
                int answer = words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                java.util.Arrays.fill(results, answer);
                if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
                // As Android does when it delivers the answer: the activity may ask again.
                ReflectionHelpers.setField(current, "mHasCurrentPermissionsRequest", false);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "wait":
                idle();
                Thread.sleep(Long.parseLong(rest));
                break;
            default:
                System.out.println("unknown line");
        }
        idle();
    }

    /** The launcher's intent with the extras given as a JSON object. */
    private static Intent launchIntent(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return putExtras(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), json);
    }

    /** Puts each key of a JSON object into the intent as an extra (numbers as ints). */
    private static Intent putExtras(Intent intent, String json) throws Exception {
        JSONObject extras = new JSONObject(json);
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else intent.putExtra(key, String.valueOf(value));
        }
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the notifications posted, activities started, toasts shown, crash reports and
     * analytics events since the last line.
     */
    private void report() {
        idle();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(nm).getAllNotifications();
        for (Notification notification : notifications) {
            if (notificationsSeen.add(notification)) {
                Bundle extras = notification.extras;
                System.out.println("notification " + extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(controller.get()).getNextStartedActivityForResult()) != null) {
            System.out.println("activity started " + started.intent
                    + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
        }
        shadowOf(app).clearNextStartedActivities();
        List<Throwable> crashes = FirebaseCrashlytics.getInstance().getRecordedExceptions();
        for (int i = crashesSeen; i < crashes.size(); i++) {
            Throwable crash = crashes.get(i);
            StackTraceElement[] frames = crash.getStackTrace();
            System.out.println("crash report " + crash + (frames.length > 0 ? " at " + frames[0] : ""));
        }
        crashesSeen = crashes.size();
        List<String> crashLogs = FirebaseCrashlytics.getInstance().getLogs();
        for (int i = crashLogsSeen; i < crashLogs.size(); i++) {
            System.out.println("crash log " + crashLogs.get(i));
        }
        crashLogsSeen = crashLogs.size();
        List<X2tzn9L_2.Event> events = X2tzn9L_2.getInstance().getEvents();
        for (int i = eventsSeen; i < events.size(); i++) {
            System.out.println("analytics event " + events.get(i).name + " " + events.get(i).params);
        }
        eventsSeen = events.size();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        if (toasts.size() > toastsSeen) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = toasts.size();
    }
}
