package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's login manager. logInWithReadPermissions starts the Facebook
 * login screen (action ACTION_LOGIN, the permissions under "permissions") for a result; the answer
 * comes back through the callback manager: RESULT_OK with "token", "user_id" and "expires" (ms)
 * signs that user in, an "error" extra fails with FacebookAuthorizationException, anything else is
 * a cancel. With no Facebook app on the device nobody signs in, and login ends in cancel at once.
 */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private static volatile LoginManager instance;

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        manager.register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(FacebookDialogBase.EXTRA_ERROR)) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra(FacebookDialogBase.EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
                AccessToken token = new AccessToken(data.getStringExtra("token"),
                        new Date(data.getLongExtra("expires", 0)), data.getStringExtra("user_id"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        FacebookDialogBase.start(activity, intent, REQUEST_CODE, callbackManager);
    }

    /** Logs out: nobody is signed in afterwards. */
    public void logOut() {
        // Only the access token is cleared in this stub; the Facebook SDK's logOut also clears the
        // current profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
