package status;

import android.content.Context;
import android.content.pm.PackageManager;

import tasks.ResultTask;

/**
 * Stand-in for Play's in-app update client (the Play Store is the host). requestStatus compares the
 * installed version code with the one that the system property "playstore.versioncode" names as
 * available in the store: higher gives 2 (update available), otherwise 1 (no update). Not set (no
 * Play Store): the query fails.
 */
public class StatusClientFactory {

    public static final String VERSION_PROPERTY = "playstore.versioncode";

    public static Client create(Context context) {
        return new Client(context);
    }

    public static class Client {
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        public ResultTask<StatusInfo> requestStatus() {
            try {
                long available = Long.parseLong(System.getProperty(VERSION_PROPERTY));
                long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                return ResultTask.succeeded(new StatusInfo(available > installed ? 2 : 1));
            } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
                return ResultTask.failed(e);
            }
        }
    }
}
