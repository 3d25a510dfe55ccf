/*
 * Static entry points that take JSON parameter strings and start ACTION_VIEW activities for a URL,
 * this app's store page or a Facebook page, plus a helper that hashes the app's first signature.
 * Activities start from the activity held by AppContext, or from the top activity in the Facebook
 * case. With bad JSON, openUrl and openFacebookPage log the error and launch nothing, while
 * openMarket still opens the store page, only without a type.
 */
package app.device;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import app.AppContext;
import util.HashUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentLauncher {

    public static void openUrl(String param){
        try {
            // Expects an object with a "url" key. A missing or empty url launches nothing, and any
            // exception, including no activity for the link, is only logged.
            JSONObject jsonObject = new JSONObject(param);
            String data = jsonObject.optString("url");
            if (!TextUtils.isEmpty(data)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data));
                AppContext.getInstance().getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMarket(String params) {
        String data = null;
        try {
            JSONObject json = new JSONObject(params);
            // "type" is optional. When present it becomes the intent's MIME type; when it is
            // absent or the JSON is invalid, the intent carries only the data URI.
            data = json.optString("type", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent goToMarket = new Intent();
        goToMarket.setAction(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=" + AppContext.getInstance().getActivity().getPackageName()));
        if (data != null)
            goToMarket.setDataAndType(goToMarket.getData(), data);

        // The launch happens only when some installed activity resolves the intent, so without a
        // store app the call does nothing.
        if (goToMarket.resolveActivity(AppContext.getInstance().getActivity().getPackageManager()) != null) {
            AppContext.getInstance().getActivity().startActivity(goToMarket);
        }
    }

    public static void openFacebookPage(String param){
        try {
            JSONObject jsonObject = new JSONObject(param);
            String pageId = jsonObject.optString("pageId", "");
            String pageUrl = jsonObject.optString("pageUrl", "");
            if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(pageUrl)){
                return;
            }

            Uri uri;
            if (!TextUtils.isEmpty(pageId)){
                uri = Uri.parse("fb://page/" + pageId);
            } else {
                uri = Uri.parse(pageUrl);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Launched from the top activity; bad JSON or no app for the link is only logged.
            AppContext.getInstance().getTopActivity().startActivity(intent);
        } catch (JSONException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }




    public static String getSignatureHash(){
        String packageName = AppContext.getInstance().getActivity().getPackageName();
        Signature sign = null;
        try {
            PackageInfo info = AppContext.getInstance().getActivity().getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is used; its character form is what HashUtils
            // hashes.
            sign = info.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {}
        if (sign.toCharsString() != null){
            return HashUtils.hash(sign.toCharsString());
        }
        return "";
    }


}
