package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's photo-share content: photos and a place link, made by the
 * builder hSsYqFu7_2 (U6LqXTr photos, LB link, ag2Xm build).
 */
public class SharePhotoContent {

    public final List<SharePhoto> photos;
    public final Uri link;

    private SharePhotoContent(List<SharePhoto> photos, Uri link) {
        this.photos = photos;
        this.link = link;
    }

    public static class hSsYqFu7_2 {
        private final List<SharePhoto> photos = new ArrayList<>();
        private Uri link;

        public hSsYqFu7_2 U6LqXTr(List<SharePhoto> photos) {
            this.photos.addAll(photos);
            return this;
        }

        public hSsYqFu7_2 LB(Uri link) {
            this.link = link;
            return this;
        }

        public SharePhotoContent ag2Xm() {
            return new SharePhotoContent(photos, link);
        }
    }
}
