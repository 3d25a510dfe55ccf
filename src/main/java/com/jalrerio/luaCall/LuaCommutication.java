/*
 * Adds more Lua-callable handlers on top of LuaCall, for phone and camera permissions, push setup,
 * photo picking and upload, scheduled alarm notifications and saving a GUID. Its singleton lives
 * in its own static field, apart from LuaCall's, so each getInstance returns a different object.
 * onEngineLoaded sends any pending push data to Lua and then marks the engine as loaded.
 */
package com.jalrerio.luaCall;

import app.device.ClassUtils;

import permission.PermissionManager;
import strings.StringResources;

import account.GuidStore;

import game.notify.MttAlarmNotifier;

import image.picker.ImagePicker;

import push.PushDispatcher;

import com.jalrerio.activity.CoreActivity;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.googlePay.GooglePayManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds more handlers to LuaCall. Its singleton lives in its own instance field, apart from
 * LuaCall's.
 */
public class LuaCommutication extends LuaCall {
    /**
     * Separate from LuaCall.instance; LuaCall.getInstance() never returns this subclass.
     */
    private static volatile LuaCommutication instance = null;

    public static LuaCommutication getInstance() {
        if (instance == null) {
            synchronized (LuaCommutication.class) {
                if (instance == null) {
                    instance = new LuaCommutication();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to create the instance.
     */
    private LuaCommutication() {

    }

    public void checkReadPhonePermission(int cmd, String params) {
        PermissionManager.getInstance().requestReadPhone(new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                JSONObject json = new JSONObject();
                try {
                    json.put("IMEI", PushDispatcher.getImei());
                    json.put("AUTH_HEAD",PushDispatcher.getAuthHead());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result goes to the fixed callback id -10, not to cmd, so Lua must listen on
                // that id.
                LuaCallManager.callLua(-10, json.toString());
            }
            @Override
            public void  onDenied(){
                // On denial only a message is shown; nothing is sent to Lua.
                PermissionManager.getInstance().showMessage(StringResources.getString("phone_permission_reject_desc"));
            }
        });
    }

    public void checkPhonePermissionAndInit(int cmd, String params) {
        CoreActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ClassUtils.classExists("com.jalrerio.googlePay.GooglePayManager")) {
                    // Called only for its side effect of creating the payment singleton, and only
                    // when that class is present.
                    GooglePayManager.getInstance();
                }
                // Push setup runs after the payment manager is created, both on the UI thread.
                PushDispatcher.initPush();
            }
        });
    }

    public void pickPhoto(int cmd, String params) {
        ImagePicker.getInstance().pickImage(cmd, params);
    }

    public void takePhoto(int cmd, String params) {
        PermissionManager.getInstance().requestCamera(new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                // The camera starts only after the permission is granted; on denial only a message
                // appears.
                ImagePicker.getInstance().startCamera(cmd, params);
            }
            @Override
            public void  onDenied() {
                PermissionManager.getInstance().showMessage(StringResources.getString("permissions_msg3"));
            }
        });
    }

    public void getMttNotifyData(int cmd, String params) {
        // A fresh MttAlarmNotifier is made per call, as in setMttAlarmNotify and
        // cancelMttAlarmNotify.
        new MttAlarmNotifier().sendResultToLua(cmd, params);
    }

    public void onEngineLoaded(int cmd, String params) {
        // Pending push data is sent to Lua first, and only then is isEngineLoaded set to true.
        LuaCallManager.callLua(cmd, PushDispatcher.getPendingData());
        Cocos2dxActivity.isEngineLoaded = true;
    }

    public void setMttAlarmNotify(int cmd, String params) {
        new MttAlarmNotifier().setAlarm(params);
    }
    public void cancelMttAlarmNotify(int cmd, String params) {
        new MttAlarmNotifier().cancelAlarm(params);
    }

    public void upLoadImage(int cmd, String params) {
        ImagePicker.getInstance().uploadAsync(cmd, params);
    }

    public void saveGuid(int handler, String params) {
        // The handler id is unused; params is stored as given.
        GuidStore.save(params);
    }

}
