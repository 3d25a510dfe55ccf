/*
 * Runs the app inside Robolectric and drives it from a script of host events, printing what the
 * app does in response. run builds MainActivity, then passes each script line to perform. perform
 * acts through the platform, Firebase or vendor entry points and drains the main looper. report
 * then prints only what is new since the previous report. The screen stack lives in controller,
 * screens and waiting: runScreens, called from report, turns each recorded activity start into an
 * opened screen or a pending result, and unwinds finished screens with their results. The fields
 * ending in Seen remember what report printed last.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.AppContext;
import app.download.DownloadListener;
import app.download.DownloadManager;

import camera.CameraManager;

import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.texas.poker.login.MainActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import vendor.ad.AdTracker;
import vendor.feedback.HelpDesk;
import vendor.line.LineApi;
import vendor.ok.OKAuth;
import vendor.vk.VKAuth;

/**
 * Starts the app in its host, Robolectric: GameApplication, then MainActivity, as Android creates
 * them, on a device with the Play Store and the Facebook app installed. Then it reads the file
 * named by -Dlaunch.script, one line for each thing the engine or another host does, and prints
 * what comes back. The app's own screens that it starts run as Android runs them; lines act on the
 * topmost one, and when one finishes its result goes back to the screen that started it. Lines:
 *   lua HANDLER CMD [PARAMS]      the engine's Lua calls a handler of the bridge
 *   push JSON_DATA [TITLE|BODY]   a push message arrives (data map, optional notification part)
 *   token TOKEN                   Firebase hands out a new token
 *   alarms SECONDS                that many seconds pass; alarms due by then fire
 *   result REQUEST RESULT [URI] [JSON_EXTRAS]
 *                                 another app's screen started for result (its request code is
 *                                 printed) returns to the screen that started it
 *   intent JSON_EXTRAS            the running app gets a new launch intent with these extras
 *   launch JSON_EXTRAS            the main activity is started anew, in the same process, with
 *                                 these launch extras
 *   grant | deny                  the user answers the last permission request
 *   download URL PATH             the engine's downloader fetches URL into PATH
 *   wait MILLIS                   background work runs for that long
 *   signin line|vk|ok USER        the user signs in as USER on that service's next login screen
 *   reply USER                    the help desk's agent writes to USER
 *   battery LEVEL SCALE PLUGGED   the system's sticky battery broadcast with these extras
 *   camera FILE                   the camera sees the picture in FILE: a camera app asked for a
 *                                 photo saves it and answers OK, else the open camera's preview
 *                                 shows it
 *   click ID                      the user taps the view with that id name on the topmost screen
 *   screen FILE                   the topmost screen is saved as a PNG
 * In extras, a JSON object becomes a Bundle, a number past int a long and an array a string list.
 * Lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** The package's signing certificate (DER, X.509), made once with keytool. */
    private static final String CERTIFICATE =
            "308201353081dda00302010202081ea1f46b90b0bc7e300a06082a8648ce3d040302300f310d300b"
            + "0603550403130447616d653020170d3236313231363035323033345a180f32303534303530333035"
            + "323033345a300f310d300b0603550403130447616d653059301306072a8648ce3d020106082a8648"
            + "ce3d0301070342000481239f6f952192f5eb24d492f781cf1cc78419bb2104db6c3f255febab790b"
            + "0fa2525a6f2500cc065852cd48612aef40389156c7da7b5e8aac79328dc10d789fa321301f301d06"
            + "03551d0e04160414d6cbe68894841fed9eface1f64299df033e5b271300a06082a8648ce3d040302"
            + "03470030440220742f2e589452f0d267b713a6e599dbc937baa5b3ebe47b82071e0fff4817f45a02"
            + "2049bb9420117f59e48f4fde996c2a720aa21101508095d5104f82ce2a0237a63d";

    /**
     * A screen that the app started: its controller (null for another app's screen), and who
     * started it with which intent and request.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * The activity whose shadow receives the result, captured when the start was recorded, so
         * the result reaches it even after other screens open on top.
         */
        final Activity starter;
        /**
         * Its requestCode is negative for a plain start; answer and runScreens deliver a result
         * only when it is zero or more.
         */
        final ShadowActivity.IntentForResult start;

        Screen(ActivityController<? extends Activity> controller, Activity starter, ShadowActivity.IntentForResult start) {
            this.controller = controller;
            this.starter = starter;
            this.start = start;
        }
    }

    /**
     * Replaced only by a launch line; while screens is empty it is also the topmost screen, so
     * click, screen and start polling act on it.
     */
    private ActivityController<MainActivity> controller;
    /** The app's own screens above the main activity, topmost last. */
    private final List<Screen> screens = new ArrayList<>();
    /** Other apps' screens started for result that have not answered yet. */
    private final List<Screen> waiting = new ArrayList<>();
    /**
     * Snapshots of the maps that report passes to printChanges, each holding the values as they
     * stood at the previous report.
     */
    private final Map<String, Object> storeSeen = new HashMap<>();
    private final Map<String, Object> crashKeysSeen = new HashMap<>();
    private final Map<String, Object> userPropertiesSeen = new HashMap<>();
    private final Map<String, Object> crashUserSeen = new HashMap<>();
    private final Map<String, Object> helpDeskSeen = new HashMap<>();
    /**
     * Counts of list entries already printed; report prints from this index onward, so only
     * entries appended since the previous report appear.
     */
    private int adEventsSeen;
    /**
     * A notification already in this set is not printed again, even if it is still posted at a
     * later report.
     */
    private final Set<Notification> notificationsSeen = new HashSet<>();
    /**
     * Only the count is kept, so when several toasts appear between reports only the latest one's
     * text is printed.
     */
    private int toastsSeen;
    private int crashesSeen;
    private int crashLogsSeen;
    private int eventsSeen;
    /**
     * Task id source for download lines; it is pre-incremented, so the first download is task 1
     * and ids do not repeat within a run.
     */
    private int downloads;

    @Test
    public void run() throws Exception {
        // Every call from Java back into Lua is printed as it happens, so these lines can appear
        // between a script line's echo and its report.
        Cocos2dxLuaJavaBridge.setListener((id, value) -> System.out.println("callLua " + id + " " + value));
        // The package signature and the store and Facebook activities must exist before
        // MainActivity is created, since setup runs its whole start-up at once.
        installHostApps();
        // setup drives the activity through create, start and resume, so the first report sees
        // everything start-up did.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("started " + controller.get().getClass().getName());
        report();
        String script = System.getProperty("launch.script");
        // With no script property only the start-up report is printed.
        if (script == null || script.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(script))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines and # comments are skipped without being echoed or reported.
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

    /**
     * The host's part: the installed package carries its signing certificate, the device plays
     * sounds, and the Play Store and the Facebook app (login, game-request and share screens) are
     * installed.
     */
    private static void installHostApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every media source reports a 200 ms duration and no preparation delay, so players the
        // app creates can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The app's own package info gets CERTIFICATE as its only signature, so code that reads
        // the package signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(CERTIFICATE)};
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        // The store activity answers ACTION_VIEW with a market: URI, so such a link resolves to it
        // instead of finding no handler.
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, details);
        // One ResolveInfo stands for the Facebook app for all three actions, so a query for any of
        // them finds it as installed.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ProxyAuth";
        for (String action : new String[] {com.facebook.login.LoginManager.ACTION_LOGIN,
                com.facebook.share.widget.ShareDialog.ACTION_SHARE,
                com.facebook.share.widget.GameRequestDialog.ACTION_GAME_REQUEST}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), facebook);
        }
    }

    /** The topmost screen's controller. */
    private ActivityController<? extends Activity> topController() {
        return screens.isEmpty() ? controller : screens.get(screens.size() - 1).controller;
    }

    private Activity top() {
        return topController().get();
    }

    private void perform(String line) throws Exception {
        // Only the first word is split off: in "lua pay 3 {"a": 1}" the command is lua and rest
        // keeps the spaces inside the JSON.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        Application app = RuntimeEnvironment.getApplication();
        switch (words[0]) {
            case "lua": {
                // A limit of three keeps PARAMS whole even with spaces; a missing CMD throws,
                // which run prints as an error.
                String[] parts = rest.split("\\s+", 3);
                if (!LuaCallManager.callJava(parts[0], Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "")) {
                    System.out.println("no answer: the bridge has no handler " + parts[0] + " or it failed");
                }
                break;
            }
            case "push": {
                // Splits at the last whitespace that has no } after it, so spaces inside the JSON
                // stay: "{"a": "1"} Hi there|Body" gives the JSON and "Hi there|Body"; with no
                // tail there is one part.
                String[] parts = rest.split("\\s+(?=[^}]*$)", 2);
                JSONObject json = new JSONObject(parts[0]);
                Map<String, String> data = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Each key becomes a data entry with a string value, the form the message
                    // carries its data in.
                    data.put(key, json.getString(key));
                }
                RemoteMessage.Notification notification = null;
                if (parts.length > 1) {
                    // Only the first | splits, so the body may contain |; with no | the whole tail
                    // is the title and the body is empty.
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
                // URL is parts[0] and PATH parts[1]; further words are ignored, so neither may
                // contain spaces.
                String[] parts = rest.split("\\s+");
                final String path = parts[1];
                DownloadManager.getInstance().enqueueDownload(++downloads, 0, parts[0], path, new DownloadListener() {
                    // Starts at -1 so the first progress call always prints.
                    private long lastPercent = -1;

                    @Override
                    public void onProgress(int taskId, int sourceId, long downloadSize, long totalSize) {
                        // Integer steps of ten: 45 of 100 bytes gives 450 / 100 = 4, times 10 =
                        // 40, so a line prints only when the download enters a new tenth; a total
                        // of 0 or less stays at 0.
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
                // The horizon is now plus SECONDS: "alarms 90" fires alarms due within the next 90
                // 000 ms, and an empty argument fires only those already due.
                long due = System.currentTimeMillis() + Long.parseLong(rest.isEmpty() ? "0" : rest) * 1000;
                AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                ShadowAlarmManager shadow = shadowOf(alarms);
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
                    if (alarm.getTriggerAtMs() <= due) {
                        // Each due alarm is cancelled before its PendingIntent is sent, so it
                        // fires once; a repeating alarm comes back only if the app sets it again.
                        alarms.cancel(alarm.operation);
                        alarm.operation.send();
                    }
                }
                break;
            }
            case "result": {
                String[] parts = rest.split("\\s+", 3);
                Intent data = null;
                if (parts.length > 2) {
                    data = new Intent();
                    String[] uriAndExtras = parts[2].startsWith("{") ? new String[] {"", parts[2]} : parts[2].split("\\s+", 2);
                    if (!uriAndExtras[0].isEmpty()) data.setData(Uri.parse(uriAndExtras[0]));
                    if (uriAndExtras.length > 1) putExtras(data, uriAndExtras[1]);
                }
                // With only REQUEST and RESULT the data intent stays null; RESULT is the raw code,
                // -1 being RESULT_OK.
                answer(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), data);
                break;
            }
            case "intent":
                // The new intent goes to the main activity even when other screens are on top of
                // it.
                controller.newIntent(launchIntent(rest));
                break;
            case "launch":
                // Screens are destroyed topmost first, then pending results of other apps are
                // dropped since their starters are gone.
                for (int i = screens.size() - 1; i >= 0; i--) {
                    screens.remove(i).controller.pause().stop().destroy();
                }
                waiting.clear();
                controller.pause().stop().destroy();
                // Only activities are rebuilt; the Application object and anything held in static
                // fields carry over into the new MainActivity.
                controller = Robolectric.buildActivity(MainActivity.class, launchIntent(rest)).setup();
                break;
            case "grant":
            case "deny": {
                // The request is looked up on the activity AppContext reports as current, which
                // need not be the topmost screen tracked here.
                Activity current = AppContext.getInstance().getCurrentActivity();
                ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                if (request == null) {
                    System.out.println("no permission request");
                    break;
                }
                // Every permission in the request gets the same answer.
                int[] results = new int[request.requestedPermissions.length];
                int answer = words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                java.util.Arrays.fill(results, answer);
                // Only a grant is recorded with the application, so later permission checks pass;
                // deny revokes nothing granted before.
                if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
                // As Android does when it delivers the answer: the activity may ask again.
                ReflectionHelpers.setField(current, "mHasCurrentPermissionsRequest", false);
                // The answer goes straight to the activity's callback, with the request's own code
                // and permission order.
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "wait":
                // Work already queued on the main thread runs first; background threads then run
                // for MILLIS in real time, and what they post to the main thread runs at the idle
                // at the end of perform.
                idle();
                Thread.sleep(Long.parseLong(rest));
                break;
            case "signin": {
                String[] parts = rest.split("\\s+", 2);
                // A missing USER makes parts[1] throw, which run prints as an error.
                if (parts[0].equals("line")) LineApi.userAccepts(parts[1]);
                else if (parts[0].equals("vk")) VKAuth.userAccepts(parts[1]);
                else if (parts[0].equals("ok")) OKAuth.userAccepts(parts[1]);
                else System.out.println("unknown service " + parts[0]);
                break;
            }
            case "reply":
                HelpDesk.agentReplies(rest);
                break;
            case "battery": {
                String[] parts = rest.split("\\s+");
                // Sticky, so a receiver registered later for this action still receives this
                // battery state.
                app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(parts[0]))
                        .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(parts[1]))
                        .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.parseInt(parts[2])));
                break;
            }
            case "camera":
                camera(rest);
                break;
            case "click": {
                // getIdentifier answers 0 for an unknown name; that case skips findViewById and
                // reports the view as missing.
                int id = app.getResources().getIdentifier(rest, "id", app.getPackageName());
                View view = id == 0 ? null : top().findViewById(id);
                if (view == null) System.out.println("no view " + rest + " on " + top().getClass().getName());
                else view.performClick();
                break;
            }
            case "screen": {
                // The decor view must already have a size: a zero width or height makes
                // createBitmap throw, which run prints as an error.
                View root = top().getWindow().getDecorView();
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                try (OutputStream out = new FileOutputStream(rest)) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen " + top().getClass().getName() + " saved to " + rest);
                break;
            }
            default:
                System.out.println("unknown line");
        }
        // Drains the main looper after every line so work the line posted has run before report.
        idle();
    }

    /** Another app's screen, started for result with this request code, answers its starter. */
    private void answer(int requestCode, int resultCode, Intent data) {
        // Searched newest first, so when two pending screens share a request code the later one
        // answers; its entry is removed so it answers only once.
        for (int i = waiting.size() - 1; i >= 0; i--) {
            Screen request = waiting.get(i);
            if (request.start.requestCode == requestCode) {
                waiting.remove(i);
                // The starter receives the intent it started with, so its onActivityResult sees
                // the original request code.
                shadowOf(request.starter).receiveResult(request.start.intent, resultCode, data);
                return;
            }
        }
        System.out.println("no screen waits for request " + requestCode);
    }

    /**
     * The camera sees the picture: a camera app asked for a photo saves it to the request's output
     * and answers OK; else the open camera shows it as a preview frame (NV21: its luminance, then
     * neutral colour).
     */
    private void camera(String file) throws Exception {
        // The newest pending capture request wins; when one exists the preview path below is not
        // used.
        for (int i = waiting.size() - 1; i >= 0; i--) {
            Intent request = waiting.get(i).start.intent;
            if ("android.media.action.IMAGE_CAPTURE".equals(request.getAction())) {
                // "output" is the URI the requesting app supplied; the file's bytes are copied
                // there unchanged, whatever their format.
                Uri output = request.getParcelableExtra("output");
                try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(Paths.get(file)));
                }
                // Answers with no data intent, the photo being at the output URI.
                answer(waiting.get(i).start.requestCode, Activity.RESULT_OK, null);
                return;
            }
        }
        // Reads CameraManager's private camera field; null when there is no manager or no camera
        // open.
        Camera camera = CameraManager.get() == null ? null : ReflectionHelpers.getField(CameraManager.get(), "camera");
        if (camera == null) {
            System.out.println("no camera is open");
            return;
        }
        // An unreadable file gives a null bitmap and the next line throws, which run prints as an
        // error.
        Bitmap picture = BitmapFactory.decodeFile(file);
        // NV21 samples colour once per 2 by 2 block, so both sizes are rounded down to even: a 641
        // by 481 picture gives a 640 by 480 frame, dropping the last column and row.
        int width = picture.getWidth() & ~1, height = picture.getHeight() & ~1;
        // A Y plane of width times height bytes, then a VU plane of half that: 640 by 480 gives
        // 307 200 + 153 600 = 460 800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is zero chroma, so the frame shows the picture in grey.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = picture.getPixel(x, y);
                // Luma with weights 0.299, 0.587 and 0.114 scaled by 1000: pure white gives 255
                // 000 / 1000 = 255; the byte cast keeps those eight bits, which read as negative
                // when signed.
                frame[y * width + x] = (byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000);
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to the frame's, so the app reads the frame with the matching
        // width and height.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        // Hands the frame to the preview callback the app registered on this camera.
        shadowOf(camera).invokePreviewCallback(frame);
        // The frame is decoded on a background thread, which then answers on the main thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is left out here; its work runs at the idle at the end of perform.
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
    }

    /** The launcher's intent with the extras given as a JSON object. */
    private static Intent launchIntent(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The extras go onto the package's launch intent, so the main activity receives them as
        // launch extras.
        return putExtras(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), json);
    }

    /** Puts each key of a JSON object into the intent as an extra. */
    private static Intent putExtras(Intent intent, String json) throws Exception {
        return intent.putExtras(bundle(new JSONObject(json)));
    }

    /** A JSON object as a Bundle: ints, longs, Bundles for objects, string lists for arrays, else strings. */
    private static Bundle bundle(JSONObject json) throws Exception {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // org.json gives Integer for numbers in int range and Long past it; other values fall
            // to the string case, so true becomes "true", 1.5 becomes "1.5" and a JSON null the
            // text "null".
            Object value = json.get(key);
            if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof JSONObject) bundle.putBundle(key, bundle((JSONObject) value));
            else if (value instanceof JSONArray) {
                ArrayList<String> list = new ArrayList<>();
                // Array elements are read with getString; no element becomes a number or a Bundle.
                for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(((JSONArray) value).getString(i));
                bundle.putStringArrayList(key, list);
            } else bundle.putString(key, String.valueOf(value));
        }
        return bundle;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper up to now; delayed tasks not yet due stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the app's own screens that were started, and returns the results of those that
     * finished to their starters; the other apps' screens started for result wait for a result
     * line.
     */
    private void runScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Loops until a pass changes nothing, since an opened screen may start more activities and
        // a finished one may let the screen below finish too.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Android's record of started activities is one for the whole app: each start is the
            // topmost screen's.
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                System.out.println("activity started " + started.intent
                        + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
                ComponentName component = started.intent.getComponent();
                // A start whose component is in this package becomes a real screen; an implicit
                // intent, such as a market: link, has no component and is treated as another
                // app's.
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    open(started);
                    changed = true;
                } else if (started.requestCode >= 0) {
                    // Another app's screen is kept only when a result was asked for; a plain start
                    // is printed and dropped.
                    waiting.add(new Screen(null, top(), started));
                }
            }
            // One finished screen per pass; the main activity finishing is not handled here, as
            // screens is empty then.
            if (!screens.isEmpty() && top().isFinishing()) {
                Screen screen = screens.remove(screens.size() - 1);
                ShadowActivity shadow = shadowOf(screen.controller.get());
                System.out.println("activity finished " + screen.controller.get().getClass().getName()
                        + " with result " + shadow.getResultCode() + " " + shadow.getResultIntent());
                // The finished screen is torn down before the one below comes back.
                screen.controller.pause().stop().destroy();
                ActivityController<? extends Activity> back = topController();
                // restart takes the screen below through onRestart and onStart; the result comes
                // next and resume after, so onActivityResult runs before onResume.
                back.restart();
                if (screen.start.requestCode >= 0) {
                    shadowOf(screen.starter).receiveResult(screen.start.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                back.resume();
                // Work the returning screen posted runs before the next pass looks for new starts.
                idle();
                changed = true;
            }
        }
        // Start records left in the application's own record are dropped so a later pass does not
        // read them again.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Starts a screen of the app's own above the others, as Android does, with its surfaces made. */
    @SuppressWarnings("unchecked")
    private void open(ShadowActivity.IntentForResult started) {
        // The starter is captured before the new screen becomes topmost, so the result comes back
        // to it.
        Activity starter = top();
        try {
            // The covered screen is paused and stopped, as when a full-screen activity opens over
            // it.
            topController().pause().stop();
            // The class is loaded by the name in the intent's component; any failure is printed by
            // the catch below, and the start is lost since its record was already consumed.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
            // setup takes the new screen all the way to resumed.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started.intent).setup();
            screens.add(new Screen(screen, starter, started));
            // Done after setup so that callbacks added while the screen was created exist; each
            // gets surfaceCreated once.
            createSurfaces(screen.get().getWindow().getDecorView());
            idle();
        } catch (Exception e) {
            System.out.println("error " + e);
        }
    }

    /** The device makes the surface of each SurfaceView on the screen. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            // Iterates over a copy because a callback may add or remove holder callbacks while it
            // runs.
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            // Depth first through the tree; a SurfaceView ends its branch.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints each key whose value is new or changed since the last time, then remembers them all. */
    private static void printChanges(String what, Map<String, ?> now, Map<String, Object> seen) {
        for (Map.Entry<String, ?> entry : now.entrySet()) {
            // Objects.equals treats two nulls as equal, so a new key whose value is null is not
            // printed, since seen.get also returns null for it.
            if (!Objects.equals(seen.get(entry.getKey()), entry.getValue())) {
                System.out.println(what + " " + entry.getKey() + " = " + entry.getValue());
            }
        }
        // Keys missing from now are printed as removed; seen is read here before it is replaced.
        for (String key : seen.keySet()) {
            if (!now.containsKey(key)) System.out.println(what + " " + key + " removed");
        }
        // seen becomes a copy of now, so the next call compares against this call's values.
        seen.clear();
        seen.putAll(now);
    }

    /**
     * Prints the notifications posted, activities started and finished, toasts shown, crash
     * reports, keys and user id, analytics events and user properties, changes in the engine's
     * key-value store, ad events and the help-desk conversation opened since the last line.
     */
    private void report() {
        // Drains the main looper first so work queued by the line is counted.
        idle();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(nm).getAllNotifications();
        for (Notification notification : notifications) {
            // add returns false for a notification seen before, so each one prints once.
            if (notificationsSeen.add(notification)) {
                Bundle extras = notification.extras;
                System.out.println("notification " + extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // Runs after notifications are read, so a notification posted by a screen opened or
        // finished here appears in the next report.
        runScreens();
        List<Throwable> crashes = FirebaseCrashlytics.getInstance().getRecordedExceptions();
        // Prints from crashesSeen on, with only the top stack frame of each exception.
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
        printChanges("crash key", FirebaseCrashlytics.getInstance().getCustomKeys(), crashKeysSeen);
        List<MeasurementService.Event> events = MeasurementService.getInstance().getEvents();
        for (int i = eventsSeen; i < events.size(); i++) {
            System.out.println("analytics event " + events.get(i).name + " " + events.get(i).params);
        }
        eventsSeen = events.size();
        printChanges("analytics user property", MeasurementService.getInstance().getUserProperties(), userPropertiesSeen);
        printChanges("store", app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).getAll(), storeSeen);
        List<String> adEvents = AdTracker.trackedEvents();
        for (int i = adEventsSeen; i < adEvents.size(); i++) {
            System.out.println("ad event " + adEvents.get(i));
        }
        adEventsSeen = adEvents.size();
        // The user id is wrapped as a one-key map so printChanges prints it only when it changes;
        // a null id at the first report prints nothing.
        printChanges("crash", Collections.singletonMap("user id", FirebaseCrashlytics.getInstance().getUserId()), crashUserSeen);
        // The user with an open conversation is likewise printed only when it changes.
        printChanges("help desk", Collections.singletonMap("conversation open for", HelpDesk.openConversation()), helpDeskSeen);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only counts are compared, so several new toasts print just the latest text, once.
        if (toasts.size() > toastsSeen) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = toasts.size();
    }
}
