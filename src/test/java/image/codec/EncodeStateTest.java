/*
 * Checks that the bit count EncodeState keeps for a byte run entered from digit mode equals the
 * size of the BitArray its encode writes, and that the output starts with the latch and shift
 * headers.
 */
package image.codec;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;

import org.junit.Test;

public class EncodeStateTest {

    private static String bits(BitArray array) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.getSize(); i++) {
            text.append(array.get(i) ? '1' : '0');
        }
        return text.toString();
    }

    /** A byte run from digit mode: latch to upper, then binary shift headers and the bytes. */
    @Test
    public void writesAsManyBitsAsItCountsForByteRuns() {
        // Each of 31, 62 and 2078 comes with its successor, so a miscount just below or just above
        // any of these lengths shows up as a size mismatch.
        for (int length : new int[] {1, 31, 32, 62, 63, 100, 2078, 2079}) {
            byte[] source = new byte[length];
            EncodeState state = EncodeState.initialState.transition(2, 3);
            // The source array and the state grow in step, so encode is given exactly as many
            // bytes as the state has counted.
            for (int i = 0; i < length; i++) {
                source[i] = (byte) i;
                state = state.advance(i);
            }
            BitArray written = state.encode(source);
            assertEquals("run of " + length, state.getBits(), written.getSize());
            // D/L 11110, digit 3 as 0011, U/L 1110, then B/S 11111.
            assertEquals("run of " + length, "111100011111011111", bits(written).substring(0, 18));
        }
    }
}
