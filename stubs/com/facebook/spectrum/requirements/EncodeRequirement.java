// Stand-in for Spectrum's encode requirement. (Details in the class comment.)
package com.facebook.spectrum.requirements;

import com.facebook.spectrum.image.EncodedImageFormat;

/**
 * Stand-in for Spectrum's encode requirement: the output format and its quality (0 to 100).
 */
public class EncodeRequirement {
    public enum Mode {
        LOSSY
    }

    public final EncodedImageFormat format;
    public final int quality;

    /**
     * Mode is ignored here; Spectrum's EncodeRequirement keeps it.
     */
    public EncodeRequirement(EncodedImageFormat format, int quality, Mode mode) {
        this.format = format;
        this.quality = quality;
    }
}
