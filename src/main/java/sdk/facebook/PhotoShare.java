/*
 * Shares to Facebook either a link or one photo, chosen by "type" in a JSON parameter string: 1
 * for a link, 2 for an image file path and 3 for an asset path. Photos are decoded to a Bitmap and
 * shown in a ShareDialog bound to the current activity. If the dialog cannot show the content, it
 * is kept in pendingRequest, a login runs through FacebookSdkManager, and the content is shown
 * once login succeeds. Outcomes reach resultCallback through the shared callback manager and go to
 * the JsonResultCallback as 1 with the picture path, -2 for cancel or -1 for failure.
 */
package sdk.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.AppContext;

import callbacks.JsonResultCallback;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoShare {

    private static PhotoShare instance;

    /**
     * Set from the "bmpfile" of the last parsed params and returned as "file" on success.
     */
    private String bmpFile;

    private Activity activity;

    private JsonResultCallback callback;

    /**
     * Null until the first share, and reset by setActivity when the activity changes.
     */
    private FacebookDialogBase<Object, Sharer.Result> shareDialog;

    private SharePhotoContent pendingRequest;


    private final FacebookCallback<Sharer.Result> resultCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("result", 1);
                jsonObject.put("file",bmpFile);
                if(callback!=null){
                    callback.onSuccess(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("result", -2);
                if(callback!=null){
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
                jsonObject.putOpt("result", -1);
                // getMessage can be null; putOpt then stores nothing, so "error" is absent.
                jsonObject.putOpt("error",error.getMessage());
                if(callback!=null){
                    callback.onError(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The path is relative to the assets folder. If opening fails, uploadPhoto reports it as
     * result -1, as for an undecodable picture.
     */
    private void loadAssetBitmap(String pictureName,String desc){

        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream is = AppContext.getInstance().getContext().getAssets().open(pictureName)) {
            // decodeStream gives null for data it cannot decode, and uploadPhoto turns that into
            // result -1.
            uploadPhoto(BitmapFactory.decodeStream(is),"",desc);
        } catch (Exception e) {
            e.printStackTrace();
            uploadPhoto(null,"",desc);
        }
    }

    /**
     * Unlike photos, a link goes straight to show with no canShow check and no login fallback.
     */
    private void shareUrl(String url) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        shareDialog.show(content);
    }

    private void loadFileBitmap(String filePath,String desc){
        // decodeFile gives null for a missing or unreadable file, which uploadPhoto reports as
        // result -1.
        uploadPhoto(BitmapFactory.decodeFile(filePath),"",desc);
    }

    private PhotoShare(){}

    public static PhotoShare getInstance(){
        if(instance==null){
            instance = new PhotoShare();
        }
        return instance;
    }

    private void uploadPhoto(Bitmap bitmap,String placeId,String desc){
        // A missing bitmap is reported through onError with only result -1 and no "error" entry.
        if (bitmap == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result",-1);
                if(callback!=null){
                    callback.onError(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        SharePhoto.Builder builder = new SharePhoto.Builder().setBitmap(bitmap);
        // The caption comes from the "content" parameter and is set only when that text is not
        // empty.
        if(!TextUtils.isEmpty(desc)){
            builder.setCaption(desc);
        }
        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(builder.build());

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhotos(photos)
                .setContentUrl(Uri.parse(placeId))
                .build();

        if (shareDialog.canShow(content)) {
            shareDialog.show(content);
        } else {
            // Log in first, then show the pending content
            pendingRequest = content;
            JsonResultCallback login = new JsonResultCallback() {
                @Override
                public void onError(JSONObject e) {
                    // This reads back the exception object that FacebookLoginManager stored under
                    // "exception". FacebookSdkManager.login passes this callback on directly, so
                    // nothing removes that entry on the way.
                    resultCallback.onError((FacebookException) e.opt("exception"));
                }

                @Override
                public void onCancel(JSONObject ret) {
                    resultCallback.onCancel();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // pendingRequest is read when login succeeds, so the content shown is the
                    // latest one stored.
                    shareDialog.show(pendingRequest);
                }
            };
            // This callback replaces the login manager's single callback, so a login already
            // running from Lua would report here instead.
            FacebookSdkManager.getInstance().login(-1,true,login);
        }
    }

    public void share(int callbackId,String params){
        // The dialog is built at the first call and again after setActivity gives a new activity,
        // so it is bound to the activity of the current call.
        if(shareDialog==null){
            shareDialog = new ShareDialog(activity);
            // Registering on the shared callback manager routes share results to resultCallback.
            shareDialog.registerCallback(FacebookSdkManager.getInstance().getCallbackManager(),resultCallback);
        }
        String url = "";
        String title = "";
        String content = "";
        String picPath = "";
        int type = 1;
        //title,bmpfile,content,type,url
        try{
            JSONObject jsonObject = new JSONObject(params);
            title=jsonObject.optString("title");
            content=jsonObject.optString("content");
            picPath = jsonObject.optString("bmpfile");
            url=jsonObject.optString("url");
            // optInt gives 0 for a missing "type", which falls to the default branch, where
            // nothing is shared and no callback is called. If params is not valid JSON, type stays
            // 1, so a link share of the initial url runs, and bmpFile keeps its previous value.
            type=jsonObject.optInt("type");
            bmpFile = picPath;
        }catch (JSONException e){
            e.printStackTrace();
        }
        switch (type){
            case 3:
                loadAssetBitmap(picPath,content);
                break;
            case 2:
                loadFileBitmap(picPath,content);
                break;
            case 1:
                shareUrl(url);
                break;
            default:
                break;
        }

    }

    public PhotoShare setActivity(Activity activity) {
        // This is a reference comparison: passing the same activity again keeps the existing
        // dialog and its registration.
        if(this.activity!=activity){
            shareDialog = null;
        }
        this.activity = activity;
        return this;
    }

    public PhotoShare setCallback(JsonResultCallback callback){
        this.callback = callback;
        return this;
    }
}
