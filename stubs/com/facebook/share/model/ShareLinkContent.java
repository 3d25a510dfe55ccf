package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link-share content, made by the builder hSsYqFu7_2 (LB link,
 * FKq build).
 */
public class ShareLinkContent {

    public final Uri link;

    private ShareLinkContent(Uri link) {
        this.link = link;
    }

    public static class hSsYqFu7_2 {
        private Uri link;

        public hSsYqFu7_2 LB(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent FKq() {
            return new ShareLinkContent(link);
        }
    }
}
