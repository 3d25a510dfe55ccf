package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's shared photo: a bitmap and a caption, made by the builder
 * hSsYqFu7_2 (ljtN0D0 bitmap, J7zl caption, Pj4lwn build).
 */
public class SharePhoto {

    public final Bitmap bitmap;
    public final String caption;

    private SharePhoto(Bitmap bitmap, String caption) {
        this.bitmap = bitmap;
        this.caption = caption;
    }

    public static class hSsYqFu7_2 {
        private Bitmap bitmap;
        private String caption;

        public hSsYqFu7_2 ljtN0D0(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public hSsYqFu7_2 J7zl(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto Pj4lwn() {
            return new SharePhoto(bitmap, caption);
        }
    }
}
