// Stand-in for Spectrum's image sink. (Details in the class comment.)
package com.facebook.spectrum;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Stand-in for Spectrum's image sink: the file that the transcode writes. */
public class EncodedImageSink {
    final OutputStream stream;

    private EncodedImageSink(OutputStream stream) {
        this.stream = stream;
    }

    public static EncodedImageSink from(String path) throws FileNotFoundException {
        return new EncodedImageSink(new FileOutputStream(path));
    }
}
