package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's share dialog on an activity. A link is shown to anyone; photos
 * only to a signed-in user (canShow is false while nobody is signed in). Showing starts the
 * Facebook share screen (action ACTION_SHARE: the link under "link", the photos under "photos",
 * their captions under "captions"); see com.facebook.internal.FacebookDialogBase for how its answer
 * comes back.
 */
public class ShareDialog extends FacebookDialogBase<Object, Sharer.Result> {

    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    public static final int REQUEST_CODE = 64207;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    @Override
    public boolean canShow(Object content) {
        return !(content instanceof SharePhotoContent) || AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    protected Intent request(Object content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof ShareLinkContent) {
            intent.putExtra("link", String.valueOf(((ShareLinkContent) content).link));
        } else if (content instanceof SharePhotoContent) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            ArrayList<String> captions = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).photos) {
                bitmaps.add(photo.bitmap);
                captions.add(photo.caption);
            }
            intent.putParcelableArrayListExtra("photos", bitmaps).putStringArrayListExtra("captions", captions);
        }
        return intent;
    }

    @Override
    protected Sharer.Result result(Intent data) {
        return new Sharer.Result();
    }
}
