/*
 * Stand-in for the OK sign-in service (can't be had here). It answers "not signed in": a login
 * ends with the user's cancel unless a test's own call (userAccepts) has signed the user in.
 */
package vendor.ok;

import android.app.Activity;

import vendor.SignInListener;

public final class OKAuth {

    private static String acceptedUserId;

    private OKAuth() {
    }

    /** Test-only: the user signs in as userId at the next login. */
    public static synchronized void userAccepts(String userId) {
        acceptedUserId = userId;
    }

    public static synchronized void login(Activity activity, SignInListener listener) {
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
