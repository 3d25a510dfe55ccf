/*
 * Shows a Facebook game request dialog with a message and data read from a JSON string, and
 * reports the outcome to a JsonResultCallback as JSON with a numeric "result" code. Callers set
 * the activity and callback on the singleton before showGameRequest, as
 * FacebookSdkManager.sendInvite does. The dialog's outcome reaches requestListener through
 * FacebookSdkManager's shared callback manager. The codes are 1 for success with the recipient
 * ids, 2 when no recipients come back, 3 for cancel and 4 for an SDK error.
 */
package sdk.facebook;

import android.app.Activity;
import android.widget.Toast;

import callbacks.JsonResultCallback;

import com.facebook.FacebookCallback;
import com.facebook.FacebookDialog;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookInviteManager {

    /**
     * Created without locking, so getInstance is meant for one thread.
     */
    private static FacebookInviteManager instance;

    /**
     * There is one slot, read when a result arrives, so a result goes to whichever callback was
     * set most recently.
     */
    private JsonResultCallback callback;

    private Activity activity;

    private final String tag = "FacebookInviteManager";

    private final FacebookCallback<GameRequestDialog.Result> requestListener = new FacebookCallback<GameRequestDialog.Result>() {
        @Override
        public void onSuccess(GameRequestDialog.Result gameRequestResult) {
            List<String> requests = gameRequestResult.getRequestRecipients();
            StringBuilder request = new StringBuilder();
            // The ids are joined with commas. For example, ["11","22","33"] gives "11,22,33"; an
            // empty list takes the else branch.
            int size = requests.size();
            if (size > 0) {
                request.append(requests.get(0));
                for (int i = 1; i < size; i++) {
                    request.append(",");
                    request.append(requests.get(i));
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // The value stored is the StringBuilder itself, which the JSON serializer
                    // writes out as its string.
                    jsonObject.putOpt("ids", request);
                    jsonObject.putOpt("result", 1);
                    if (callback != null) {
                        callback.onSuccess(jsonObject);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                // A success with zero recipients is reported through onError with result 2 and
                // "error" set to "failed".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("result", 2);
                    jsonObject.putOpt("error", "failed");
                    if (callback != null) {
                        callback.onError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancel() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("result", 3);
                if (callback != null) {
                    callback.onCancel(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(FacebookException error) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("result", 4);
                jsonObject.putOpt("error", error.toString());
                if (callback != null) {
                    callback.onError(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private FacebookInviteManager() {

    }

    public static FacebookInviteManager getInstance() {
        if (instance == null) {
            instance = new FacebookInviteManager();
        }
        return instance;
    }

    public void showGameRequest(String params) {
        //message:数据内容
        //data:数据标识
        String message = "";
        String data = "";
        try {
            // If params is not valid JSON, message and data stay empty and the dialog is still
            // shown. optString also gives an empty string for a missing key.
            JSONObject jsonObject = new JSONObject(params);
            message = jsonObject.optString("message");
            data = jsonObject.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new dialog is built on every call for the activity field, so setActivity has to be
        // called first.
        FacebookDialog<GameRequestContent, GameRequestDialog.Result> dialog = new GameRequestDialog(activity);
        // Registering on the shared callback manager is what routes the activity result forwarded
        // by FacebookSdkManager to requestListener.
        dialog.registerCallback(FacebookSdkManager.getInstance().getCallbackManager(), requestListener);
        if (GameRequestDialog.canShow()) {
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setData(data)
                    .build();
            dialog.show(content);
        } else {
            // On this path no callback method is called, so the caller gets only the toast.
            Toast.makeText(activity, "fbGameRequest can not show", Toast.LENGTH_LONG).show();
        }
    }

    public FacebookInviteManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FacebookInviteManager setCallback(JsonResultCallback callback) {
        this.callback = callback;
        return this;
    }

}
