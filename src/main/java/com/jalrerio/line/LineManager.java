/*
 * A singleton that handles login, share and logout requests from Lua. login and share pass a
 * LoginReporter built with the call's cmd id to LineApi, so the outcome reaches the Lua callback
 * for that id. logout answers right away through LuaCallManager.callLua.
 */
package com.jalrerio.line;

import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.LoginReporter;

import vendor.line.LineApi;

/**
 * LINE login, share and logout for Lua. Answers go to the call's callback id: 1 with token and uid
 * for success, -1 for cancel and -2 with msg for an error.
 */
public class LineManager {

    private static volatile LineManager instance;

    private LineManager() {

    }

    public static LineManager getInstance() {
        if (instance == null) {
            synchronized (LineManager.class) {
                if (instance == null) {
                    instance = new LineManager();
                }
            }
        }
        return instance;
    }

    public void login(int cmd, String params) {
        // The LoginReporter keeps cmd so the login outcome is sent to the Lua callback that asked
        // for it.
        LineApi.login(AppContext.getInstance().getActivity(), new LoginReporter(cmd));
    }

    /**
     * params holds the "text" to share. A missing or malformed one is reported as an error.
     */
    public void share(int cmd, String params) {
        // text stays null when params is malformed JSON. optString gives the empty string when
        // "text" is missing.
        String text = null;
        try {
            text = new JSONObject(params).optString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // share is called even when parsing failed, with a null or empty text.
        LineApi.share(AppContext.getInstance().getActivity(), text, new LoginReporter(cmd));
    }

    public void logout(int cmd, String params) {
        // logout gets no result back from LineApi, and Lua is always answered with result 1.
        LineApi.logout();
        JSONObject outJson = new JSONObject();
        try {
            outJson.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(cmd, outJson.toString());
    }
}
