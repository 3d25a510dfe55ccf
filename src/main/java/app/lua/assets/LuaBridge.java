package app.lua.assets;

import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import status.StatusClientFactory;
import status.StatusInfo;

public class LuaBridge {

    /**
     * Sends only the status code to the Lua callback. A status of 3 is dropped, so that callback
     * never fires for it.
     */
    private static void sendResult(int callbackId, StatusInfo result) {
        final int status = result.getStatus();
        if (status == 3) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("result", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(callbackId, json.toString());
    }

    public void launchCall(int callbackId, String param) {
        StatusClientFactory.create(AppContext.getInstance().getContext()).requestStatus()
                .addOnSuccessListener((result) -> sendResult(callbackId, result));
    }


}
