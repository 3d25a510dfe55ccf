/*
 * Connects push messages to the game. initPush turns on Firebase registration. Other code stores
 * the fields of an arriving push in the engine's shared preferences. getPendingData reads those
 * fields, clears them and returns them as JSON. dispatch calls getPendingData and sends the result
 * to Lua right away, but only once the engine is loaded. Because reading clears the fields, each
 * push reaches Lua only once, whether it goes through dispatch or through a later getPendingData
 * call.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;
import app.device.DeviceInfo;
import app.device.IntentLauncher;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrerio.entity.luaManager.LuaCallManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送：初始化推送、把推送数据交给游戏
 * TexasService and MainActivity.handlePushIntent store the push fields in the engine's key-value
 * storage; getPendingData hands them to Lua once, dispatch tells a running game at once.
 */
public class PushDispatcher {
    // Lua event channel for a push message that arrives while the game runs
    public static final int PUSH_EVENT = -3;

    // engine storage keys, as TexasService and MainActivity write them, and their names for Lua
    private static final String[] KEYS = {"ruleId", "push_ext", "push_sender", "push_extStr"};
    /**
     * Matched with KEYS by index. For example, the value stored under "push_ext" goes to Lua as
     * "title".
     */
    private static final String[] NAMES = {"ruleId", "title", "sender", "extStr"};

    /**
     * Turns on push registration; a new token reaches FCMGameService, which stores it for the
     * engine.
     */
    public static void initPush() {
        FirebaseMessaging.getInstance(AppContext.getInstance().getApplication()).setAutoInitEnabled(true);
    }

    /**
     * A message with a ruleId has arrived: a running game gets its data on PUSH_EVENT at once.
     * Before the engine is loaded the data stays pending for onEngineLoaded.
     */
    public static void dispatch() {
        if (Cocos2dxActivity.isEngineLoaded) {
            // The fields are read and cleared here, so a later getPendingData returns result 0 for
            // this push.
            LuaCallManager.callLua(PUSH_EVENT, getPendingData());
        }
    }

    /**
     * The stored push fields as JSON, with "result" 1 when there are any and 0 when not; they are
     * cleared, so each push reaches Lua once.
     */
    public static String getPendingData() {
        // The same file the Cocos2dx engine uses for its own storage, so the keys written there
        // are read here.
        SharedPreferences prefs = AppContext.getInstance().getApplication()
                .getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        SharedPreferences.Editor editor = prefs.edit();
        int found = 0;
        try {
            for (int i = 0; i < KEYS.length; i++) {
                // A missing key reads as "" and is left out of the JSON.
                String value = prefs.getString(KEYS[i], "");
                if (value != null && !value.isEmpty()) {
                    jsonObject.put(NAMES[i], value);
                    found = 1;
                }
                // Every key is removed, even empty ones, so no stale field can come with a later
                // push.
                editor.remove(KEYS[i]);
            }
            // With only "ruleId" stored, the output is {"ruleId":…,"result":1}; with nothing
            // stored, {"result":0}.
            jsonObject.put("result", found);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes the removals in the background; the returned JSON does not wait for that
        // write.
        editor.apply();
        return jsonObject.toString();
    }

    /**
     * 设备标识：有电话权限时是 IMEI，否则是 mac 地址
     */
    public static String getImei() {
        return DeviceInfo.getDeviceId();
    }

    /**
     * 应用签名的哈希
     */
    public static String getAuthHead() {
        return IntentLauncher.getSignatureHash();
    }
}
