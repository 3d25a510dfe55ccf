/*
 * Start activity that creates a start dialog on a fresh launch and runs startup initialisation. It
 * then copies push-related extras from the launching intent into the same Cocos2d-x storage keys
 * that the messaging service uses. It logs an app start event when the analytics class is present,
 * and ends the whole process when destroyed.
 */
package com.jalrerio.texas.poker.login;

import app.device.ClassUtils;

import util.StartDialog;

import game.notify.MttAlarmNotifier;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalrerio.activity.CoreActivity;
import com.jalrerio.luaCall.LuaCommutication;

import com.jalrerio.firebase.Analytics;

import org.cocos2dx.lib.Cocos2dxHelper;

import startup.Startup;

public class MainActivity extends CoreActivity {
    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        // Only a fresh start gets a start dialog; after recreation from saved state the field is
        // null.
        if (savedInstanceState != null) this.progressDialog = null;
        else this.progressDialog = new StartDialog(this);
        super.setupDialog(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        luaCall = LuaCommutication.getInstance();
        super.onCreate(savedInstanceState);

        Startup.init();
        handlePushIntent();

        if (ClassUtils.classExists("com.jalrerio.firebase.Analytics")) {
            Analytics.logEvent("{\"app_start\":1}");
        }
    }

    private void handlePushIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is written, so push fields stored earlier stay as they were.
        if(bundle == null)return;

        int mtt = getIntent().getIntExtra("mttNotify", 0);
        // The notification from GameNotifyReceiver puts 1 in this extra, so a launch from it sets
        // the result flag.
        if (mtt > 0) MttAlarmNotifier.lastResult = 1;

        String title = bundle.getString("t");
        String sender = bundle.getString("sender");
        String ruleId = bundle.getString("ruleId");
        String extStr = bundle.getString("e");

        // Unlike the messaging service, this path has no notification title or body fallback and
        // does not trigger dispatch.
        if (!TextUtils.isEmpty(ruleId)) {
            Cocos2dxHelper.setStringForKey("ruleId", ruleId);
        }
        if (!TextUtils.isEmpty(title)) {
            Cocos2dxHelper.setStringForKey("push_ext", title);
        }
        if (!TextUtils.isEmpty(sender)) {
            Cocos2dxHelper.setStringForKey("push_sender", sender);
        }
        if (!TextUtils.isEmpty(extStr)) {
            Cocos2dxHelper.setStringForKey("push_extStr", extStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Killing the process after the parent's cleanup means static state, such as the QR
        // singleton and its registered listener, starts fresh on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
