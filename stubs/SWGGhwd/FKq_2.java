package SWGGhwd;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's shared photo: a bitmap and a caption, made by the builder
 * hSsYqFu7_2 (ljtN0D0 bitmap, J7zl caption, Pj4lwn build).
 */
public class FKq_2 {

    public final Bitmap bitmap;
    public final String caption;

    private FKq_2(Bitmap bitmap, String caption) {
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

        public FKq_2 Pj4lwn() {
            return new FKq_2(bitmap, caption);
        }
    }
}
