/*
 * Keeps, in a lazily created singleton, the query parameters of the app link that launched the
 * current activity, stored as a JSON object string. parseLaunchParams reads the activity's intent,
 * takes "target_url" from the app link data and stores its key/value pairs, getParams returns the
 * stored string, and setParams can overwrite it.
 */
package sdk.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.AppContext;

import bolts.AppLinks;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkManager {

    private String params;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile DeepLinkManager instance;

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            synchronized (DeepLinkManager.class) {
                if (instance == null) {
                    instance = new DeepLinkManager();
                }
            }
        }
        return instance;
    }

    // Turns the query of the launch link's target URL into a JSON string
    public void parseLaunchParams() {
        Intent intent = AppContext.getInstance().getActivity().getIntent();
        Bundle targetParameters = AppLinks.getAppLinkData(intent);
        JSONObject jsonObject = new JSONObject();
        // With no app link data, params is left as it was, which is null if nothing has set it
        // yet.
        if (targetParameters != null) {
            String targetUrl = targetParameters.getString("target_url");
            if(TextUtils.isEmpty(targetUrl)){
                params = "";
                return;
            }
            targetUrl = targetUrl.substring(targetUrl.indexOf("?") + 1);
            String[] pairs = targetUrl.split("&");
            for (int i = 0; i < pairs.length; i++) {
                String param = pairs[i];
                String[] keyAndValue = param.split("=");
                try {
                    // Only exact pairs are kept: "a=1=2" splits into three parts, and "a=" splits
                    // into just ["a"], so both are dropped. Values are not URL-decoded, and for a
                    // repeated key the last value wins.
                    if (keyAndValue.length == 2) {
                        jsonObject.putOpt(keyAndValue[0], keyAndValue[1]);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

            }
            this.params = jsonObject.toString();
        }
    }

    private DeepLinkManager() {

    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

}
