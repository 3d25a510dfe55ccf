// Stand-in for Spectrum's image format. (Details in the class comment.)
package com.facebook.spectrum.image;

import android.graphics.Bitmap;

/**
 * Stand-in for Spectrum's image format: the name and Android's matching compress format.
 */
public final class EncodedImageFormat {
    public static final EncodedImageFormat JPEG = new EncodedImageFormat("jpeg", Bitmap.CompressFormat.JPEG);
    public static final EncodedImageFormat PNG = new EncodedImageFormat("png", Bitmap.CompressFormat.PNG);

    public final String identifier;
    public final Bitmap.CompressFormat compressFormat;

    private EncodedImageFormat(String identifier, Bitmap.CompressFormat compressFormat) {
        this.identifier = identifier;
        this.compressFormat = compressFormat;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
