package com.jalrerio.vk;

import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.vk.VKAuth;

/**
 * VK login for Lua. The answer goes to the callback id: 1 with token and uid for success, -1 for
 * cancel and -2 with msg for an error.
 */
public class VKManager {

    private static volatile VKManager instance;

    private VKManager() {

    }

    public static VKManager getsInstance() {
        if (instance == null) {
            synchronized (VKManager.class) {
                if (instance == null) {
                    instance = new VKManager();
                }
            }
        }
        return instance;
    }

    public void login(int cmd) {
        VKAuth.login(AppContext.getInstance().getActivity(), new VKAuth.Listener() {
            @Override
            public void onSuccess(String accessToken, String userId) {
                JSONObject outJson = new JSONObject();
                try {
                    outJson.put("token", accessToken);
                    outJson.put("uid", userId);
                    outJson.put("result", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCallManager.callLua(cmd, outJson.toString());
            }

            @Override
            public void onCancel() {
                JSONObject outJson = new JSONObject();
                try {
                    outJson.put("result", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCallManager.callLua(cmd, outJson.toString());
            }

            @Override
            public void onError(String message) {
                JSONObject outJson = new JSONObject();
                try {
                    outJson.put("msg", message);
                    outJson.put("result", -2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCallManager.callLua(cmd, outJson.toString());
            }
        });
    }
}
