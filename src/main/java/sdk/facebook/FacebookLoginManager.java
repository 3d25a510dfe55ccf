/*
 * Runs Facebook login with the public_profile read permission on the AppContext activity and turns
 * the outcome into JSON for a single JsonResultCallback. The result reaches loginListener through
 * FacebookSdkManager's shared callback manager. Success gives the token, the expiry in epoch
 * milliseconds, the user id and result 1. Cancel gives result -1, and an error gives result -2
 * with the message and the exception object itself. Callers set the callback before login, as
 * FacebookSdkManager.login does.
 */
package sdk.facebook;

import app.AppContext;

import callbacks.JsonResultCallback;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginManager {

    private final String tag = "FacebookLoginManager";
    private static FacebookLoginManager instance;
    private JsonResultCallback callback;

    private FacebookCallback<LoginResult> loginListener = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // With a null result or a null token the callback is not called at all.
            if (loginResult == null) {
                return;
            }
            AccessToken token = loginResult.getAccessToken();
            if (token == null) {
                return;
            }
            try{
                JSONObject outJson = new JSONObject();
                outJson.put("token", token.getToken());
                // getExpires gives a Date, and getTime turns it into milliseconds since the epoch.
                outJson.put("expires", token.getExpires().getTime());
                outJson.put("uid", token.getUserId());
                outJson.put("result",1);
                if(callback!=null){
                    callback.onSuccess(outJson);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

        }

        @Override
        public void onCancel() {
            JSONObject outJson = new JSONObject();
            try {
                outJson.putOpt("result", -1);
                if (callback != null) {
                    callback.onCancel(outJson);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        @Override
        public void onError(FacebookException error) {
            JSONObject outJson = new JSONObject();
            try {
                outJson.putOpt("msg", error.toString());
                // The exception object itself is stored. PhotoShare's login callback reads it back
                // and casts it to FacebookException, while the callbacks in FacebookSdkManager
                // remove it before the JSON is turned into a string for Lua.
                outJson.putOpt("exception", error);
                outJson.put("result", -2);
                if (callback != null) {
                    callback.onError(outJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // After an authorization error, an existing token is logged out so that the next login
            // does not start from that session.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
        }
    };

    private FacebookLoginManager() {

    }

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            instance = new FacebookLoginManager();
        }
        return instance;
    }

    /**
     * Each call registers the same loginListener on the LoginManager singleton again.
     */
    public void login() {
        // The listener is registered on the shared callback manager before login starts, so the
        // result has a handler.
        LoginManager.getInstance().registerCallback(FacebookSdkManager.getInstance().
                getCallbackManager(), loginListener);
        // The permission list is fixed here, so every login through this class asks only for
        // public_profile.
        LoginManager.getInstance().logInWithReadPermissions(AppContext.getInstance().
                getActivity(), Arrays.asList("public_profile"));
    }

    public FacebookLoginManager setCallback(JsonResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * logOut is posted to the UI thread of the AppContext activity, so it runs asynchronously
     * after this method returns.
     */
    public void logout() {
        AppContext.getInstance().
                getActivity().runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });

    }
}
