/*
 * Connects Lua script calls to the Facebook login, share and game request managers, and owns the
 * single CallbackManager they all register on. The constructor creates that manager and adds a
 * Cocos2dx activity result listener that forwards each activity result to it; this forwarding is
 * how login and dialog outcomes come back. Each Lua-facing method wraps a callback id in a
 * JsonResultCallback. That callback serializes the result JSON and passes it with the id to
 * LuaCallManager.callLua, removing the "exception" entry on error.
 */
package sdk.facebook;

import android.content.Intent;
import android.preference.PreferenceManager;

import app.AppContext;

import callbacks.JsonResultCallback;

import com.facebook.CallbackManager;
import com.jalrerio.entity.luaManager.LuaCallManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class FacebookSdkManager {

    private static FacebookSdkManager instance;

    private PreferenceManager.OnActivityResultListener activityResultListener;

    /**
     * Static, but assigned in the constructor, which getInstance runs once.
     */
    private static volatile CallbackManager callbackManager;

    public static FacebookSdkManager getInstance(){
        if(instance==null){
            synchronized (FacebookSdkManager.class){
                if(instance==null){
                    instance = new FacebookSdkManager();
                }
            }
        }
        return instance;
    }

    private FacebookSdkManager(){
        // Created before the listener is added, so the forwarding always has a target.
        callbackManager = CallbackManager.Factory.create();
        registerActivityResultListener();
    }

    /**
     * Login and the dialogs register against this callback manager, so their results arrive only
     * through this forwarding. The null check guards the listener itself.
     */
    private void registerActivityResultListener(){
        if(activityResultListener==null){
            activityResultListener = new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(getCallbackManager()!=null){
                        getCallbackManager().onActivityResult(requestCode,resultCode,data);
                    }
                    // Returning false reports the result as not consumed by this listener.
                    return false;
                }
            };
            Cocos2dxHelper.addOnActivityResultListener(activityResultListener);
        }
    }

    public void runAndReport(int callbackId,String param){
        // The login outcome, whether success, error or cancel, goes back to Lua under the same
        // callbackId.
        login(callbackId,false, new JsonResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                reportToLua(callbackId,jsonObject);
            }

            @Override
            public void onError(JSONObject e) {
                // The raw exception object is dropped before serialization, so the string sent to
                // Lua keeps only "msg" and "result".
                e.remove("exception");
                reportToLua(callbackId,e);
            }

            @Override
            public void onCancel(JSONObject ret) {
                reportToLua(callbackId,ret);
            }
        });
    }

    public void shareFromLua(int callbackId,String param){
        JsonResultCallback callback = new JsonResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                reportToLua(callbackId,jsonObject);
            }

            @Override
            public void onError(JSONObject e) {
                e.remove("exception");
                reportToLua(callbackId,e);
            }

            @Override
            public void onCancel(JSONObject ret) {
                reportToLua(callbackId,ret);
            }
        };
        // The current activity is passed on every call, and PhotoShare rebuilds its dialog when
        // that activity changes.
        PhotoShare.getInstance().setActivity(AppContext.getInstance().getActivity()).setCallback(callback).share(callbackId,param);
    }

    public void sendInvite(int callbackId,String params){
        JsonResultCallback callback = new JsonResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                reportToLua(callbackId,jsonObject);
            }

            @Override
            public void onError(JSONObject e) {
                e.remove("exception");
                reportToLua(callbackId,e);
            }

            @Override
            public void onCancel(JSONObject ret) {
                reportToLua(callbackId,ret);
            }
        };

        // The invite manager's single callback is replaced, so an earlier invite still in progress
        // would report to this callbackId.
        FacebookInviteManager.getInstance().setActivity(AppContext.getInstance().getActivity()).setCallback(callback).showGameRequest(params);
    }

    private void reportToLua(int callbackId, JSONObject jsonObject){
        // callbackId identifies which pending Lua call receives the JSON string.
        LuaCallManager.callLua(callbackId,jsonObject.toString());
    }

    public CallbackManager getCallbackManager(){
        return callbackManager;
    }

    /**
     * Only the callback reaches FacebookLoginManager. Because it replaces that manager's single
     * callback, a login started by PhotoShare and one started from Lua share the slot, and the
     * latest caller gets the result.
     */
    public void login(int callbackId, boolean isPublish,JsonResultCallback callback){
        FacebookLoginManager.getInstance().setCallback(callback).login();
    }

    public void logout(){
        FacebookLoginManager.getInstance().logout();
    }
}
