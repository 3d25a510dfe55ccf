// Stand-in for Spectrum. (Details in the class comment.)
package com.facebook.spectrum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.requirements.EncodeRequirement;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Spectrum: transcode decodes the source with Android's BitmapFactory and encodes it
 * with Bitmap.compress into the sink, on the given executor, and waits for it. Both streams are
 * closed afterwards. Only a format that one of the plugins gives can be written.
 */
public class Spectrum {
    private final Executor executor;
    private final SpectrumPlugin[] plugins;

    private Spectrum(Executor executor, SpectrumPlugin[] plugins) {
        this.executor = executor;
        this.plugins = plugins;
    }

    public static Spectrum make(Executor executor, SpectrumPlugin... plugins) {
        return new Spectrum(executor, plugins);
    }

    public SpectrumResult transcode(EncodedImageSource source, EncodedImageSink sink, TranscodeOptions options,
            Object callerContext) throws SpectrumException {
        EncodeRequirement requirement = options.encodeRequirement;
        boolean supported = false;
        for (SpectrumPlugin plugin : plugins) {
            supported |= plugin.format == requirement.format;
        }
        final boolean encodable = supported;
        FutureTask<Boolean> task = new FutureTask<>(() -> {
            try {
                Bitmap bitmap = encodable ? BitmapFactory.decodeStream(source.stream) : null;
                return bitmap != null && bitmap.compress(requirement.format.compressFormat, requirement.quality, sink.stream);
            } finally {
                closeQuietly(source.stream);
                closeQuietly(sink.stream);
            }
        });
        executor.execute(task);
        try {
            return new SpectrumResult(task.get());
        } catch (ExecutionException | InterruptedException e) {
            throw new SpectrumException("transcode failed (" + callerContext + ")", e);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
