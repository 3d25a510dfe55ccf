/*
 * Stand-in for the OK sign-in service (can't be had here). It answers "not signed in": a login
 * ends with the user's cancel unless a test's own call (userAccepts) has signed the user in.
 */
package vendor.ok;

import android.app.Activity;

public final class OKAuth {

    public interface Listener {
        void onSuccess(String accessToken, String userId);

        void onCancel();

        void onError(String message);
    }

    private static String acceptedUserId;

    private OKAuth() {
    }

    /** Test-only: the user signs in as userId at the next login. */
    public static synchronized void userAccepts(String userId) {
        acceptedUserId = userId;
    }

    public static synchronized void login(Activity activity, Listener listener) {
        if (activity == null) {
            listener.onError("no activity to sign in from");
        } else if (acceptedUserId == null) {
            listener.onCancel();
        } else {
            String userId = acceptedUserId;
            acceptedUserId = null;
            listener.onSuccess("ok-" + Integer.toHexString((userId + System.nanoTime()).hashCode()), userId);
        }
    }
}
