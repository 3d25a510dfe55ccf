// Stand-in for Spectrum's JPEG plugin. (Details in the class comment.)
package com.facebook.spectrum.plugins;

import com.facebook.spectrum.image.EncodedImageFormat;

/** Stand-in for Spectrum's JPEG plugin. */
public final class SpectrumPluginJpeg extends SpectrumPlugin {
    private static final SpectrumPluginJpeg INSTANCE = new SpectrumPluginJpeg();

    private SpectrumPluginJpeg() {
        super(EncodedImageFormat.JPEG);
    }

    public static SpectrumPluginJpeg get() {
        return INSTANCE;
    }
}
