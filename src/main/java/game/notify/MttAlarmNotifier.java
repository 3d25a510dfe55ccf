/*
 * Schedules and cancels one-shot wakeup alarms that broadcast to GameNotifyReceiver, both driven
 * by JSON strings. It also reports a stored result code back to Lua. Each alarm is keyed by mtype
 * as the PendingIntent request code under a fixed action, so a new alarm with the same mtype
 * replaces the earlier one.
 */
package game.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrerio.activity.CoreActivity;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.mttNotify.GameNotifyReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringResources;

/**
 * 比赛闹钟提醒类
 */
public class MttAlarmNotifier {
    private static String actionName = "com.jalrerio.broadcast.GameNoticy";
    /**
     * Shared by all instances, because the field is static.
     */
    public static int lastResult = 0;

    public void sendResultToLua(int luaCallId, String param) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", lastResult);
            LuaCallManager.callLua(luaCallId, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset even if building the JSON failed, so the next report sends 0 unless lastResult
        // changes in between.
        lastResult = 0;
    }

    public void setAlarm(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // Missing keys read as 0 or an empty string, so an alarm without "time" fires
            // immediately.
            int time = jsonObject.optInt("time");
            String name = jsonObject.optString("name");
            int mtype = jsonObject.optInt("mtype");

            Intent intent = new Intent(CoreActivity.getInstance(), GameNotifyReceiver.class);
            intent.putExtra("name", name);
            intent.putExtra("mtype", mtype);
            intent.putExtra("title", StringResources.getString("app_name"));
            intent.putExtra("contentText", String.format(StringResources.getString("mtt_notify_tips"), name));

            intent.setAction(actionName);

            PendingIntent sender = PendingIntent.getBroadcast(CoreActivity.getInstance(), mtype,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) CoreActivity.getInstance().getSystemService(Context.ALARM_SERVICE);
            // time is in seconds. For example, 90 fires at now + 90000 ms. The 1000L keeps the
            // product a long, so large values do not overflow int.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000L, sender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelAlarm(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int mtype = jsonObject.optInt("mtype");
            Intent intent = new Intent(CoreActivity.getInstance(), GameNotifyReceiver.class);
            intent.setAction(actionName);

            // Intent matching ignores extras, so this intent without extras still finds the alarm
            // that setAlarm created with the same mtype and action.
            PendingIntent sender = PendingIntent.getBroadcast(CoreActivity.getInstance(), mtype,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) CoreActivity.getInstance().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
