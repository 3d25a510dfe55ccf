package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's photo-share content: photos and a content link, made by the
 * Builder (addPhotos, setContentUrl, build).
 */
public class SharePhotoContent {

    public final List<SharePhoto> photos;
    public final Uri link;

    private SharePhotoContent(List<SharePhoto> photos, Uri link) {
        this.photos = photos;
        this.link = link;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private Uri link;

        public Builder addPhotos(List<SharePhoto> photos) {
            this.photos.addAll(photos);
            return this;
        }

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos, link);
        }
    }
}
