package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play's in-app update (the Play Store is the host). getAppUpdateInfo compares the
 * installed version code with the one that the system property "playstore.versioncode" names as
 * available in the store: higher gives 2 (update available), otherwise 1 (no update). Not set (no
 * Play Store): the query fails.
 */
public class AppUpdateManagerFactory {

    public static final String VERSION_PROPERTY = "playstore.versioncode";

    public static AppUpdateManager create(Context context) {
        return new LocalManager(context);
    }

    private static class LocalManager implements AppUpdateManager {
        private final Context context;

        LocalManager(Context context) {
            this.context = context;
        }

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            try {
                long available = Long.parseLong(System.getProperty(VERSION_PROPERTY));
                long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                return Task.succeeded(new AppUpdateInfo(available > installed ? 2 : 1));
            } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
                return Task.failed(e);
            }
        }
    }
}
