// Stand-in for Spectrum's image format. (Details in the class comment.)
package com.facebook.spectrum.image;

import android.graphics.Bitmap;

/**
 * Stand-in for Spectrum's image format: Android's matching compress format.
 */
public final class EncodedImageFormat {
    public static final EncodedImageFormat JPEG = new EncodedImageFormat(Bitmap.CompressFormat.JPEG);
    public static final EncodedImageFormat PNG = new EncodedImageFormat(Bitmap.CompressFormat.PNG);

    public final Bitmap.CompressFormat compressFormat;

    private EncodedImageFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }
}
