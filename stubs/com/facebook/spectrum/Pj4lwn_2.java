// Stand-in for Spectrum's native-library loader (Details in the class comment.)
package com.facebook.spectrum;

import android.content.Context;

/**
 * Stand-in for Spectrum's native-library loader, which the application calls once at start with
 * its context. This stand-in transcodes with Android's own codecs, so there is nothing to load.
 */
public final class Pj4lwn_2 {
    private Pj4lwn_2() {
    }

    public static void hSsYqFu7(Context context) {
    }
}
