package SWGGhwd;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's photo-share content: photos and a place link, made by the
 * builder hSsYqFu7_2 (U6LqXTr photos, LB link, ag2Xm build).
 */
public class tcfos4_2 {

    public final List<FKq_2> photos;
    public final Uri link;

    private tcfos4_2(List<FKq_2> photos, Uri link) {
        this.photos = photos;
        this.link = link;
    }

    public static class hSsYqFu7_2 {
        private final List<FKq_2> photos = new ArrayList<>();
        private Uri link;

        public hSsYqFu7_2 U6LqXTr(List<FKq_2> photos) {
            this.photos.addAll(photos);
            return this;
        }

        public hSsYqFu7_2 LB(Uri link) {
            this.link = link;
            return this;
        }

        public tcfos4_2 ag2Xm() {
            return new tcfos4_2(photos, link);
        }
    }
}
