// Stand-in for a Spectrum plugin. (Details in the class comment.)
package com.facebook.spectrum.plugins;

import com.facebook.spectrum.image.EncodedImageFormat;

/**
 * Stand-in for a Spectrum plugin: the format it lets Spectrum encode (decoding is Android's).
 */
public abstract class SpectrumPlugin {
    public final EncodedImageFormat format;

    protected SpectrumPlugin(EncodedImageFormat format) {
        this.format = format;
    }
}
