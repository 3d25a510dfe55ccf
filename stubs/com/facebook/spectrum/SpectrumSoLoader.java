// Stand-in for Spectrum's native-library loader, SpectrumSoLoader (details in the class comment).
package com.facebook.spectrum;

import android.content.Context;

/**
 * Stand-in for Spectrum's native-library loader, which the application calls once at start with
 * its context. This stand-in transcodes with Android's own codecs, so there is nothing to load.
 */
public final class SpectrumSoLoader {
    private SpectrumSoLoader() {
    }

    public static void init(Context context) {
    }
}
