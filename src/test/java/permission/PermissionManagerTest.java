/*
 * Checks PermissionManager's request flow on a Robolectric activity. A request either answers at
 * once when the permission is already held, or records a system request that onPermissionsResult
 * later answers through the callback. The callback writes into outcome, so each test reads the
 * exact sequence of answers, including none at all. The tests also show that a result with another
 * request code is ignored, that a callback answers only once, and which permission each request
 * method asks for.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import app.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {
    private Activity activity;
    /**
     * Each answer appends a word, so a repeated answer would show up as a doubled string.
     */
    private final StringBuilder outcome = new StringBuilder();

    private final PermissionManager.PermissionCallback callback = new PermissionManager.PermissionCallback() {
        @Override
        public void onGranted() {
            outcome.append("granted;");
        }

        @Override
        public void onDenied() {
            outcome.append("denied;");
        }
    };

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The manager is expected to request permissions through this activity, whose shadow
        // records the last request.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void requestGrantedThroughActivityResult() {
        PermissionManager.getInstance().requestCamera(callback);

        ShadowActivity.PermissionsRequest request = lastRequest();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals("", outcome.toString());

        // A result for another request is not this callback's.
        PermissionManager.getInstance().onPermissionsResult(request.requestCode + 1000,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A result whose request code is 1000 away from the real one must leave the callback
        // uncalled.
        assertEquals("", outcome.toString());

        // The permission is granted on the application before the result is delivered. The test
        // therefore passes whether the manager trusts the result array or checks the permission
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionManager.getInstance().onPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", outcome.toString());

        // The callback answers once.
        PermissionManager.getInstance().onPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", outcome.toString());
    }

    @Test
    public void requestDenied() {
        // requestPermission asks for RECORD_AUDIO, as the next assertion shows.
        PermissionManager.getInstance().requestPermission(callback);

        ShadowActivity.PermissionsRequest request = lastRequest();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        PermissionManager.getInstance().onPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied;", outcome.toString());
    }

    @Test
    public void permissionAlreadyHeldAnswersWithoutRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // With the permission already held, the callback runs inside this call and no system
        // request is made.
        PermissionManager.getInstance().requestReadPhone(callback);

        assertEquals("granted;", outcome.toString());
        assertNull(lastRequest());
        assertEquals(true, PermissionManager.getInstance().hasPhonePermission());
        // isGranted stays false here although READ_PHONE_STATE is held, so it does not report this
        // permission.
        assertEquals(false, PermissionManager.getInstance().isGranted());
    }
}
