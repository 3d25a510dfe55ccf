/*
 * Turns one JSON command from Lua into a single call on the shared VoiceEngine and answers Lua
 * with one JSON reply. onLuaCall parses the params, picks the engine call by "action", maps the
 * engine's return code to a result and sends the reply to the command's callbackId. No state is
 * kept here: login, room and device state all live in the engine, so the calls must come in the
 * order the engine needs, for example init before login.
 */
package com.jalrerio.youme;

import com.jalrerio.entity.luaManager.LuaCallManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vendor.youme.VoiceEngine;

/**
 * Runs the voice-chat commands that Lua sends as {"action", "callbackId", ...}: init (appKey),
 * login (userId), logout, joinRoom and leaveRoom (roomId), mic and speaker (on). The answer goes
 * to callbackId: the action, result 1 for success or -2 for failure with the engine's code, and
 * the rooms joined.
 */
public class YoumeManager {

    private static volatile YoumeManager instance;

    private YoumeManager() {

    }

    public static YoumeManager getInstance() {
        if (instance == null) {
            synchronized (YoumeManager.class) {
                if (instance == null) {
                    instance = new YoumeManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing field reads as its opt default: "" for the strings, false for "on" and 0 for
     * callbackId. So {"action":"mic"} turns the microphone off and answers callback 0.
     */
    public void onLuaCall(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String action = jsonObject.optString("action");
            // Fetched once, so the command and the room list in the reply come from the same
            // engine object.
            VoiceEngine engine = VoiceEngine.getInstance();
            int code;
            switch (action) {
                case "init":
                    code = engine.init(jsonObject.optString("appKey"));
                    break;
                case "login":
                    code = engine.login(jsonObject.optString("userId"));
                    break;
                case "logout":
                    code = engine.logout();
                    break;
                case "joinRoom":
                    code = engine.joinRoom(jsonObject.optString("roomId"));
                    break;
                case "leaveRoom":
                    code = engine.leaveRoom(jsonObject.optString("roomId"));
                    break;
                case "mic":
                    code = engine.setMicrophoneOn(jsonObject.optBoolean("on"));
                    break;
                case "speaker":
                    code = engine.setSpeakerOn(jsonObject.optBoolean("on"));
                    break;
                default:
                    // An unknown or missing action calls nothing on the engine and is answered as
                    // a failure with BAD_ARGUMENT as its code.
                    code = VoiceEngine.BAD_ARGUMENT;
                    break;
            }

            JSONObject outJson = new JSONObject();
            outJson.put("action", action);
            // Every code other than VoiceEngine.OK counts as failure; the exact code still goes
            // out in "code".
            outJson.put("result", code == VoiceEngine.OK ? 1 : -2);
            outJson.put("code", code);
            // The room list is sent after every action, failures included, so Lua always gets the
            // engine's current rooms.
            outJson.put("rooms", new JSONArray(engine.getRooms()));
            // The reply goes to Lua only after every put has worked; a JSONException in between
            // skips it.
            LuaCallManager.callLua(jsonObject.optInt("callbackId"), outJson.toString());
        } catch (JSONException e) {
            // Without the params there is no callback id to answer to.
            e.printStackTrace();
        }
    }
}
