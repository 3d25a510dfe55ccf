package com.google.android.play.core.appupdate;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play's in-app update manager, the type that AppUpdateManagerFactory.create gives.
 */
public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();
}
