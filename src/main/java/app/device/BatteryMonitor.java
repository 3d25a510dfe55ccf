/*
 * Turns system battery broadcasts into a coarse charge level and a charging flag, and forwards
 * them to the Lua side as JSON. A lazily created instance keeps one BroadcastReceiver in its field
 * at a time. register installs a fresh receiver for ACTION_BATTERY_CHANGED, and unregister removes
 * it. Each broadcast with a usable level and scale produces one LuaCallManager.callLua call with
 * id -6.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.AppContext;
import com.jalrerio.entity.luaManager.LuaCallManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryMonitor {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile BatteryMonitor instance;
    private BroadcastReceiver receiver;

    public static BatteryMonitor getInstance(){
        if (instance == null){
            synchronized (BatteryMonitor.class){
                if (instance == null){
                    instance = new BatteryMonitor();
                }
            }
        }
        return instance;
    }

    private BatteryMonitor(){
    }


    public void register(){
        // A receiver from an earlier register is unregistered before the new one replaces it.
        unregister();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                JSONObject jsonObject = new JSONObject();
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Any other plug value counts as not charging, including the -1 default when the
                // extra is missing.
                boolean isCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
                // Broadcasts without level or scale (both default to -1), or with a zero scale,
                // are dropped, which keeps the ratio below finite.
                if (level >=0 && scale > 0) {
                    int result;
                    // The fraction is bucketed into 1..4 at 0.10, 0.45 and 0.80. For example,
                    // level 50 and scale 100 give 0.5, which is not below 0.45 but is below 0.80,
                    // so the result is 3.
                    float per = level * 1.0f / scale;
                    if(per < 0.10f){
                        result = 1;
                    }else if (per < 0.45f){
                        result = 2;
                    }else if (per < 0.80f){
                        result = 3;
                    }else{
                        result = 4;
                    }
                    try {
                        jsonObject.put("electricity", result);
                        jsonObject.put("isCharge", isCharge);
                        // Sends a payload such as {"electricity":3,"isCharge":true} under call id
                        // -6.
                        LuaCallManager.callLua(-6, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The receiver stays registered until unregister runs, either directly or at the start of
        // the next register.
        AppContext.getInstance().getContext().registerReceiver(receiver,filter);
    }


    public void unregister(){
        // Does nothing if no receiver is registered.
        if (receiver != null){
            AppContext.getInstance().getContext().unregisterReceiver(receiver);
            // Clearing the field makes a repeated unregister a no-op instead of a second
            // unregisterReceiver call.
            receiver = null;
        }
    }

}
