/*
 * Checks and asks for single runtime permissions and returns the outcome through a callback.
 * request answers at once when the permission is already held. Otherwise it stores the callback
 * under a new code from AppConfig and asks the current activity. That activity must hand its
 * permission result to onPermissionsResult, which takes the callback out by code and calls it
 * once. The pending map is the only state, and it is shared between the two sides under a lock.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import app.AppContext;
import app.permission.PermissionChecker;
import config.AppConfig;
import ui.MessageUtils;

/**
 * Checks and requests the runtime permissions the game asks for: record audio (voice chat),
 * read phone state and camera. A permission already held answers at once; otherwise the current
 * activity requests it, and the activity hands the result to onPermissionsResult.
 */
public class PermissionManager {

    /**
     * Exactly one of the two methods is called for each request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static volatile PermissionManager instance;

    /** Callbacks waiting for a result, by request code. */
    private final SparseArray<PermissionCallback> pending = new SparseArray<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context, so a check works even when no activity is current.
     */
    private static boolean hasPermission(String permission) {
        Context context = AppContext.getInstance().getApplicationContext();
        return PermissionChecker.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the record-audio permission is held. */
    public boolean isGranted() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasPhonePermission() {
        return hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /** Asks for the record-audio permission. */
    public void requestPermission(PermissionCallback callback) {
        request(Manifest.permission.RECORD_AUDIO, callback);
    }

    public void requestReadPhone(PermissionCallback callback) {
        request(Manifest.permission.READ_PHONE_STATE, callback);
    }

    public void requestCamera(PermissionCallback callback) {
        request(Manifest.permission.CAMERA, callback);
    }

    /**
     * The callback may run on the caller's thread before this method returns, when the permission
     * is already held or no activity is current.
     */
    private void request(String permission, PermissionCallback callback) {
        if (hasPermission(permission)) {
            callback.onGranted();
            return;
        }
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null) {
            // With no activity to ask from, the request is denied without a prompt.
            callback.onDenied();
            return;
        }
        // A new code for each request, so two requests in flight, even for the same permission,
        // keep separate callbacks.
        int requestCode = AppConfig.nextRequestCode();
        // Locked because the callback is stored here and taken out in onPermissionsResult,
        // possibly on different threads.
        synchronized (pending) {
            pending.put(requestCode, callback);
        }
        // The answer arrives later through the activity's result callback, which must forward it
        // to onPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * A permission result from the activity. Results of requests made here reach their callback:
     * granted only when every permission asked for was granted. Other results are ignored.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            callback = pending.get(requestCode);
            // Removed as it is read, so a repeated result for the same code finds nothing and
            // calls nothing.
            pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        // An empty grantResults, as for an interrupted request, counts as denied. [GRANTED,
        // DENIED] is also denied, because one miss is enough.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /** Shows text on the current activity, for example why a permission is needed. */
    public void showMessage(String text) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity != null) {
            // Shown for 2000 ms; with no current activity nothing is shown.
            MessageUtils.show(activity, text, 2000);
        }
    }
}
