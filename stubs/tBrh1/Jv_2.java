package tBrh1;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookAuthorizationException;

import cxGd.AFm5I_2;
import cxGd.FKq_2;
import cxGd.tcfos4_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's login manager. J7zl starts the Facebook login screen
 * (action ACTION_LOGIN, the permissions under "permissions") for a result; the answer comes back
 * through the callback manager: RESULT_OK with "token", "user_id" and "expires" (ms) signs that
 * user in, an "error" extra fails with FacebookAuthorizationException, anything else is a cancel.
 * With no Facebook app on the device nobody signs in, and login ends in cancel at once.
 */
public class Jv_2 {

    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private static volatile Jv_2 instance;

    private AFm5I_2 callbackManager;

    public static Jv_2 SouY() {
        if (instance == null) {
            synchronized (Jv_2.class) {
                if (instance == null) {
                    instance = new Jv_2();
                }
            }
        }
        return instance;
    }

    public void zZB(AFm5I_2 manager, FKq_2<cFZHdvr8_2> callback) {
        callbackManager = manager;
        manager.register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(tcfos4_2.EXTRA_ERROR)) {
                callback.YRTQ7(new FacebookAuthorizationException(data.getStringExtra(tcfos4_2.EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
                cxGd.hSsYqFu7_2 token = new cxGd.hSsYqFu7_2(data.getStringExtra("token"),
                        new Date(data.getLongExtra("expires", 0)), data.getStringExtra("user_id"));
                cxGd.hSsYqFu7_2.setCurrent(token);
                callback.hSsYqFu7(new cFZHdvr8_2(token));
            } else {
                callback.Rxv0n();
            }
        });
    }

    public void J7zl(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        tcfos4_2.start(activity, intent, REQUEST_CODE, callbackManager);
    }

    /** Logs out: nobody is signed in afterwards. */
    public void AFm5I() {
        cxGd.hSsYqFu7_2.setCurrent(null);
    }
}
