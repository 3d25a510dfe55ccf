/*
 * Stand-in for the LINE sign-in and sharing service (can't be had here). It answers "not signed
 * in": a login ends with the user's cancel unless a test's own call (userAccepts) has signed the
 * user in. It keeps the session and the messages shared while signed in.
 */
package vendor.line;

import android.app.Activity;

import vendor.SignInListener;

import java.util.ArrayList;
import java.util.List;

public final class LineApi {

    private static String acceptedUserId;
    private static String sessionToken;
    private static String sessionUserId;
    private static final List<String> shared = new ArrayList<>();

    private LineApi() {
    }

    /** Test-only: the user signs in as userId at the next login. */
    public static synchronized void userAccepts(String userId) {
        acceptedUserId = userId;
    }

    /** Test-only: the messages shared so far. */
    public static synchronized List<String> sharedMessages() {
        return new ArrayList<>(shared);
    }

    public static synchronized void login(Activity activity, SignInListener listener) {
        if (activity == null) {
            listener.onError("no activity to sign in from");
        } else if (acceptedUserId == null) {
            listener.onCancel();
        } else {
            sessionUserId = acceptedUserId;
            sessionToken = "line-" + Integer.toHexString((acceptedUserId + System.nanoTime()).hashCode());
            acceptedUserId = null;
            listener.onSuccess(sessionToken, sessionUserId);
        }
    }

    public static synchronized void share(Activity activity, String text, SignInListener listener) {
        if (sessionToken == null) {
            listener.onError("not signed in");
        } else if (activity == null || text == null || text.isEmpty()) {
            listener.onError("nothing to share");
        } else {
            shared.add(text);
            listener.onSuccess(sessionToken, sessionUserId);
        }
    }

    public static synchronized void logout() {
        sessionToken = null;
        sessionUserId = null;
    }
}
