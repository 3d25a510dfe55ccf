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
        // With no link data, params keeps whatever value it had, possibly null. An empty
        // target_url sets it to "".
        if (targetParameters != null) {
            String linkDataKey = "target_url";
            String target_url = targetParameters.getString(linkDataKey);
            if(TextUtils.isEmpty(target_url)){
                params = "";
                return;
            }
            // Without "?", indexOf gives -1, so the whole string is parsed. Example:
            // "page?a=1&b=2" gives {"a":"1","b":"2"}.
            target_url = target_url.substring(target_url.indexOf("?") + 1);
            String[] params = target_url.split("&");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // Pieces without exactly one "=", such as "c" or "d=1=2", are skipped. Values are
                // not URL-decoded, and a repeated key keeps its last value.
                String[] keyAndValue = param.split("=");
                try {
                    if (keyAndValue.length == 2) {
                        jsonObject.putOpt(keyAndValue[0], keyAndValue[1]);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

            }
            // "this" is needed because the local array shadows the field.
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
