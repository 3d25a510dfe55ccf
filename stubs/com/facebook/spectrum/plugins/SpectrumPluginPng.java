// Stand-in for Spectrum's PNG plugin. (Details in the class comment.)
package com.facebook.spectrum.plugins;

import com.facebook.spectrum.image.EncodedImageFormat;

/** Stand-in for Spectrum's PNG plugin. */
public final class SpectrumPluginPng extends SpectrumPlugin {
    private static final SpectrumPluginPng INSTANCE = new SpectrumPluginPng();

    private SpectrumPluginPng() {
        super(EncodedImageFormat.PNG);
    }

    public static SpectrumPluginPng get() {
        return INSTANCE;
    }
}
