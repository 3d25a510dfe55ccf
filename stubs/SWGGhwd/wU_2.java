package SWGGhwd;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link-share content, made by the builder hSsYqFu7_2 (LB link,
 * FKq build).
 */
public class wU_2 {

    public final Uri link;

    private wU_2(Uri link) {
        this.link = link;
    }

    public static class hSsYqFu7_2 {
        private Uri link;

        public hSsYqFu7_2 LB(Uri link) {
            this.link = link;
            return this;
        }

        public wU_2 FKq() {
            return new wU_2(link);
        }
    }
}
