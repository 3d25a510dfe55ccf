// Stand-in for Spectrum's transcode options. (Details in the class comment.)
package com.facebook.spectrum.options;

import com.facebook.spectrum.requirements.EncodeRequirement;

/**
 * Stand-in for Spectrum's transcode options: the encode requirement of the output.
 */
public class TranscodeOptions {
    public final EncodeRequirement encodeRequirement;

    private TranscodeOptions(EncodeRequirement encodeRequirement) {
        this.encodeRequirement = encodeRequirement;
    }

    public static Builder Builder(EncodeRequirement encodeRequirement) {
        return new Builder(encodeRequirement);
    }

    public static class Builder {
        private final EncodeRequirement encodeRequirement;

        private Builder(EncodeRequirement encodeRequirement) {
            this.encodeRequirement = encodeRequirement;
        }

        public TranscodeOptions build() {
            return new TranscodeOptions(encodeRequirement);
        }
    }
}
