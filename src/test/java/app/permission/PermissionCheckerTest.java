/*
 * Checks that the permission checker combines the plain grant state with the permission's app-op.
 * Camera is denied before it is granted and granted after. It becomes -2 once the camera app-op is
 * set to ignored. INTERNET, granted and without an app-op, shows that the grant alone is enough.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionCheckerTest {

    @Test
    public void grantedDeniedAndRefusedByItsAppOp() {
        Application app = RuntimeEnvironment.getApplication();
        String camera = Manifest.permission.CAMERA;
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionChecker.checkPermission(app, camera));

        // Both permissions are granted in one call, so the INTERNET check below needs no setup of
        // its own.
        shadowOf(app).grantPermissions(camera, Manifest.permission.INTERNET);
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionChecker.checkPermission(app, camera));
        // INTERNET has no app-op
        assertEquals(PackageManager.PERMISSION_GRANTED,
                PermissionChecker.checkPermission(app, Manifest.permission.INTERNET));

        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this process's uid and package; the grant stays in place, so the -2
        // comes from the app-op alone.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertEquals(-2, PermissionChecker.checkPermission(app, camera));
    }
}
