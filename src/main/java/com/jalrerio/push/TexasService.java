/*
 * Handles incoming Firebase Cloud Messaging messages after the parent service's own handling. It
 * copies the data fields "t", "sender", "ruleId" and "e" into Cocos2d-x key-value storage under
 * fixed keys. When a rule id is present and the core activity is running, it asks the push
 * dispatcher to act on them straight away.
 */
package com.jalrerio.push;

import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrerio.activity.CoreActivity;
import com.jalrerio.firebase.FCMGameService;

import push.PushDispatcher;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TexasService extends FCMGameService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String > data = remoteMessage.getData();

        String title = data.get("t");
        String sender = data.get("sender");
        String ruleId = data.get("ruleId");
        String extStr = data.get("e");
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (!TextUtils.isEmpty(ruleId)) {
            Cocos2dxHelper.setStringForKey("ruleId", ruleId);
        }

        if (!TextUtils.isEmpty(title)) {
            Cocos2dxHelper.setStringForKey("push_ext", title);
        }else {
            // With no data title, the notification payload's title is used only in the local
            // variable; nothing is stored for it.
            if (notification != null) {
                title = notification.getTitle();
            }else title = "";
        }

        if (!TextUtils.isEmpty(sender)) {
            Cocos2dxHelper.setStringForKey("push_sender", sender);
        }
        else{
            if (notification != null) {
                // As with the title, the body fallback is never written to storage.
                sender = notification.getBody();
            }else sender = "";
        }

        if (!TextUtils.isEmpty(extStr)) {
            Cocos2dxHelper.setStringForKey("push_extStr", extStr);
        }

        // This tests only for null, not for empty, so an empty rule id still triggers dispatch
        // while the activity exists.
        if ( ruleId != null && CoreActivity.getInstance() != null) {
            PushDispatcher.dispatch();
        }
    }

}
