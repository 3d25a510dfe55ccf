/*
 * Asks Play's app update service for update availability and sends it to Lua as {"result": status}
 * on the caller's callback id.
 */
package app.lua.assets;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaBridge {

    private static void sendResult(int callbackId, AppUpdateInfo result) {
        final int status = result.updateAvailability();
        // An availability value of 3 produces no callback, so Lua gets no reply in that case.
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
        // Only a successful query reaches sendResult; if the query fails, no reply is sent.
        AppUpdateManagerFactory.create(AppContext.getInstance().getContext()).getAppUpdateInfo()
                .addOnSuccessListener((result) -> sendResult(callbackId, result));
    }


}
