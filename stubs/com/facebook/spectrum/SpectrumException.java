// Stand-in for Spectrum's failure. (Details in the class comment.)
package com.facebook.spectrum;

/** Stand-in for Spectrum's failure: the transcode could not run. */
public class SpectrumException extends Exception {
    public SpectrumException(String message, Throwable cause) {
        super(message, cause);
    }
}
