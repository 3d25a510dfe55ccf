/*
 * Customer service calls for Lua. openCustomerService parses the player's uid and name from JSON
 * and opens the help desk on the current activity. getOfflineMsgNum looks up the unread count for
 * a uid and always answers Lua through LuaCallManager.callLua with the given cmd id.
 */
package com.jalrerio.customService;

import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.feedback.HelpDesk;

/**
 * Customer service for Lua: opens the player's conversation with the service desk, and counts the
 * desk's messages the player has not read. params carries the player's "uid" and "name".
 */
public class FeedbackManager {

    /**
     * Lua has no callback for this call, so a conversation that can't open is not reported.
     */
    public void openCustomerService(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString gives the empty string for a missing uid or name, so the desk may be
            // opened with blank values.
            HelpDesk.open(AppContext.getInstance().getActivity(), jsonObject.optString("uid"), jsonObject.optString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers result 1 with the unread count in "num", or result -2 when params has no uid.
     */
    public void getOfflineMsgNum(int cmd, String params) {
        JSONObject outJson = new JSONObject();
        try {
            String uid = new JSONObject(params).optString("uid");
            // optString returns the empty string when the key is missing, so a missing uid takes
            // this branch as well.
            if (uid.isEmpty()) {
                outJson.put("result", -2);
            } else {
                outJson.put("result", 1);
                outJson.put("num", HelpDesk.unreadCount(uid));
            }
        } catch (JSONException e) {
            try {
                outJson.put("result", -2);
            } catch (JSONException ignored) {
            }
        }
        LuaCallManager.callLua(cmd, outJson.toString());
    }
}
