package bolts;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app-link helper that the Facebook SDK uses (Bolts' AppLinks; the sign-in
 * service's SDK is not rebuilt): the app link's data bundle travels in the launch intent under
 * "al_applink_data", as an app link delivers it.
 */
public class AppLinks {
    public static Bundle getAppLinkData(Intent intent) {
        return intent == null ? null : intent.getBundleExtra("al_applink_data");
    }
}
