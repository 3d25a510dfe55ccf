/*
 * Answers a Lua query about the network. check reads the active network from ConnectivityManager,
 * builds a JSON reply with a connected flag and ApnHelper's type name, and sends it to the command
 * id through LuaCallManager.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.AppContext;
import app.device.ApnHelper;

import com.jalrerio.entity.luaManager.LuaCallManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers Lua with the connection state: result 1 connected, 0 not, and the network type name.
 */
public class NetChecker {
    public void check(int cmd, String params) {
        Context context = AppContext.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active, which gives result 0.
        NetworkInfo info = manager.getActiveNetworkInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("result", info != null && info.isConnected() ? 1 : 0);
            json.put("type", ApnHelper.getNetworkTypeName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a put failed, so Lua always gets an answer, possibly missing fields.
        LuaCallManager.callLua(cmd, json.toString());
    }
}
