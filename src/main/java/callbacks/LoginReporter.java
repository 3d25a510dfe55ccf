/*
 * Turns the three SignInListener outcomes into JSON strings and sends them to Lua through
 * LuaCallManager.callLua, under the callback id given at construction. Each method builds a fresh
 * JSONObject. If a put throws, the method prints the stack trace and still sends what it has, so
 * Lua always gets a reply, though it may lack the failed field.
 */
package callbacks;

import com.jalrerio.entity.luaManager.LuaCallManager;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.SignInListener;

/**
 * Answers a login to the Lua callback id as FacebookLoginManager does: 1 with token and uid, -1
 * for cancel, -2 with msg for an error.
 */
public class LoginReporter implements SignInListener {
    /**
     * The Lua callback id that every outcome is reported to.
     */
    private final int cmd;

    public LoginReporter(int cmd) {
        this.cmd = cmd;
    }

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
}
