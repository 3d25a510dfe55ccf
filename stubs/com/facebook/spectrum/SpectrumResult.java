// Stand-in for Spectrum's result. (Details in the class comment.)
package com.facebook.spectrum;

/** Stand-in for Spectrum's result: whether the output was written. */
public class SpectrumResult {
    private final boolean successful;

    SpectrumResult(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
