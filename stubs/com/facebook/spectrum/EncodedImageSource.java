// Stand-in for Spectrum's image source. (Details in the class comment.)
package com.facebook.spectrum;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Stand-in for Spectrum's image source: the encoded input, read once by the transcode. */
public class EncodedImageSource {
    final InputStream stream;

    private EncodedImageSource(InputStream stream) {
        this.stream = stream;
    }

    public static EncodedImageSource from(InputStream stream) {
        return new EncodedImageSource(stream);
    }

    public static EncodedImageSource from(String path) throws FileNotFoundException {
        return new EncodedImageSource(new FileInputStream(path));
    }
}
