/*
 * Checks DataMatrixReader against Data Matrix symbols that zxing's writer draws into bitmaps.
 * image() rasterises a symbol at a chosen module size and margin. One test decodes it with the
 * PURE_BARCODE hint and once without, and another feeds a blank page in pure mode. The pure route
 * is expected to return no result points and the located route some, so the two decode paths are
 * told apart by that count.
 */
package datamatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Collections;

import org.junit.Test;

public class DataMatrixReaderTest {

    /** A Data Matrix made by zxing's writer, each module scale pixels, inside a white margin. */
    private static BinaryBitmap image(String text, int scale, int margin) {
        BitMatrix code = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
        int width = code.getWidth() * scale + 2 * margin;
        int height = code.getHeight() * scale + 2 * margin;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For pixels left of or above the margin, the difference is negative and integer
                // division rounds it toward zero. For example, x = margin - 1 with scale 3 gives
                // mx = 0. So the x >= margin and y >= margin tests below are what keep the margin
                // white.
                int mx = (x - margin) / scale;
                int my = (y - margin) / scale;
                boolean on = x >= margin && y >= margin && mx < code.getWidth() && my < code.getHeight()
                        && code.get(mx, my);
                // A set module becomes opaque black and any other pixel opaque white. The
                // luminance source and HybridBinarizer turn these back into set and clear bits.
                pixels[y * width + x] = on ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void readsPureAndDetectedImages() throws Exception {
        DataMatrixReader reader = new DataMatrixReader();

        // Margin 0 puts the symbol against the image edges, as a pure decode expects, and that
        // route returns no result points.
        Result pure = reader.decode(image("Texas 42", 3, 0),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals("Texas 42", pure.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, pure.getBarcodeFormat());
        assertEquals(0, pure.getResultPoints().length);

        // A 30-pixel margin around 5-pixel modules leaves the symbol inside white space. The
        // reader must locate it, and the points it found are returned.
        Result found = reader.decode(image("Found in a picture", 5, 30));
        assertEquals("Found in a picture", found.getText());
        assertTrue(found.getResultPoints().length > 0);
    }

    @Test(expected = NotFoundException.class)
    public void blankPureImageIsNotFound() throws Exception {
        int[] white = new int[50 * 50];
        java.util.Arrays.fill(white, 0xFFFFFFFF);
        // An all-white 50 by 50 page holds no symbol, so the pure decode must throw
        // NotFoundException.
        new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(50, 50, white))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }
}
