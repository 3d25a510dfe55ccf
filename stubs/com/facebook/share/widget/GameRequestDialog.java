package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game-request dialog. Showing starts the Facebook request screen
 * (action ACTION_GAME_REQUEST, "message" and "data"); a completed request answers RESULT_OK with the
 * recipient ids under "to" (see com.facebook.internal.FacebookDialogBase for how the answer comes
 * back).
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public static final String ACTION_GAME_REQUEST = "com.facebook.stub.GAME_REQUEST";
    public static final int REQUEST_CODE = 64208;

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    /** The dialog can always be shown. */
    public static boolean canShow() {
        return true;
    }

    @Override
    protected Intent request(GameRequestContent content) {
        return new Intent(ACTION_GAME_REQUEST).putExtra("message", content.message).putExtra("data", content.data);
    }

    @Override
    protected Result result(Intent data) {
        ArrayList<String> to = data.getStringArrayListExtra("to");
        return new Result(to != null ? to : new ArrayList<>());
    }

    /** The game request's result: getRequestRecipients() the recipients' ids. */
    public static class Result {
        private final List<String> recipients;

        public Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
