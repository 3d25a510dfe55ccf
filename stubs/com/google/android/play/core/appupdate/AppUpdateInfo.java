package com.google.android.play.core.appupdate;

/**
 * Stand-in for Play's in-app update information: updateAvailability() is 0 unknown, 1 no update,
 * 2 an update available, 3 an update in progress.
 */
public class AppUpdateInfo {

    private final int updateAvailability;

    public AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
