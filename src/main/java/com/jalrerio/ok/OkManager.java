package com.jalrerio.ok;

import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.ok.OKAuth;

/**
 * OK login for Lua. The answer goes to the callback id: 1 with token and uid for success, -1 for
 * cancel and -2 with msg for an error.
 */
public class OkManager {

    private static volatile OkManager instance;

    private OkManager() {

    }

    public static OkManager getInstance() {
        if (instance == null) {
            synchronized (OkManager.class) {
                if (instance == null) {
                    instance = new OkManager();
                }
            }
        }
        return instance;
    }

    public void login(int cmd) {
        OKAuth.login(AppContext.getInstance().getActivity(), new OKAuth.Listener() {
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
