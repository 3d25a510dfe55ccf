/*
 * Turns a Bitmap into the grey bytes that zxing decodes. The constructor reads every pixel once
 * and stores one luminance byte per pixel in row-major order. getRow and getMatrix then only read
 * from that array.
 */
package decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of a Bitmap's pixels, for decoding a picked image.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        // Stride equals width, so row y starts at index y * width in both pixels and luminances.
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            // Green is counted twice and the sum divided by 4. Pure green gives 510 / 4 = 127 and
            // white gives 1020 / 4 = 255. 255 is stored as the byte -1, and zxing reads it back as
            // unsigned.
            luminances[i] = (byte) ((r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // The caller's array is reused when it is large enough; otherwise a new one is made and
        // returned.
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Hands out the backing array itself, not a copy.
        return luminances;
    }
}
