/*
 * Decides in two stages whether a permission is granted. First the Context checks the permission
 * for the pid and uid, then the matching app op is noted for a package. checkPermission supplies
 * the calling process's own pid, uid and package name.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

/**
 * 检查权限
 */
public final class PermissionChecker {
    public static int checkPermission(Context context, String permission) {
        final int pid = Process.myPid();
        final int uid = Process.myUid();
        final String packageName = context.getPackageName();

        return checkPermissionWithUid(context, permission, pid, uid, packageName);
    }

    public static int checkPermissionWithUid(Context context, String permission, int pid, int uid, String packageName) {
        // 先检查该进程是否被授予了该权限
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = AppOpsManagerCompat.permissionToOp(permission);
        // op == null说明该权限没有对应的AppOp
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // 未传入packageName时取该uid的第一个包名
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            // A uid with no packages is reported as denied.
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }

            packageName = packages[0];
        }

        // 0 表示AppOp允许；否则返回 -2（被AppOp拒绝）
        if (AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName) != AppOpsManagerCompat.MODE_ALLOWED) {
            // Returning -2 rather than PERMISSION_DENIED (-1) lets callers tell an app-op refusal
            // apart from a missing permission grant.
            return -2;
        }

        return PackageManager.PERMISSION_GRANTED;
    }
}
