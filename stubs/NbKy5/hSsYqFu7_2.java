package NbKy5;

import SWGGhwd.FKq_2;
import SWGGhwd.tcfos4_2;
import SWGGhwd.wU_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's share dialog on an activity. A link is shown to anyone; photos
 * only to a signed-in user (can-show YRTQ7 is false while nobody is signed in). Showing starts the
 * Facebook share screen (action ACTION_SHARE: the link under "link", the photos under "photos",
 * their captions under "captions"); see cxGd.tcfos4_2 for how its answer comes back.
 */
public class hSsYqFu7_2 extends cxGd.tcfos4_2<Object, sG1d80d3.hSsYqFu7_2> {

    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    public static final int REQUEST_CODE = 64207;

    public hSsYqFu7_2(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    @Override
    public boolean YRTQ7(Object content) {
        return !(content instanceof tcfos4_2) || cxGd.hSsYqFu7_2.Pj4lwn() != null;
    }

    @Override
    protected Intent request(Object content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof wU_2) {
            intent.putExtra("link", String.valueOf(((wU_2) content).link));
        } else if (content instanceof tcfos4_2) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            ArrayList<String> captions = new ArrayList<>();
            for (FKq_2 photo : ((tcfos4_2) content).photos) {
                bitmaps.add(photo.bitmap);
                captions.add(photo.caption);
            }
            intent.putParcelableArrayListExtra("photos", bitmaps).putStringArrayListExtra("captions", captions);
        }
        return intent;
    }

    @Override
    protected sG1d80d3.hSsYqFu7_2 result(Intent data) {
        return new sG1d80d3.hSsYqFu7_2();
    }
}
