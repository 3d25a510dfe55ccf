/*
 * Writes one run of raw bytes inside the Aztec text encoding, using binary-shift headers. It is a
 * link in the CodeNode chain and reads its bytes from the source array when written. Header
 * placement depends only on runLength.
 */
package image.codec;

import com.google.zxing.common.BitArray;

/**
 * Writes runLength source bytes from sourceStart as a binary shift: the B/S code (31, 5 bits) and
 * a length, then 8 bits a byte. Up to 31 bytes the length takes 5 bits; 32 to 62 bytes are two
 * shifts (31 bytes, then the rest); from 63 bytes on, one shift with a 5-bit 0 and an 11-bit
 * length - 31. These are the costs that EncodeState.advance adds byte by byte.
 */
final class RunNode extends CodeNode {
    private final int sourceStart;
    private final int runLength;

    RunNode(CodeNode previous, int sourceStart, int runLength) {
        super(previous);
        this.sourceStart = sourceStart;
        this.runLength = runLength;
    }

    @Override
    void writeTo(BitArray bitWriter, byte[] source) {
        for (int i = 0; i < runLength; i++) {
            // Header positions: byte 0 always, and byte 31 only when the run is 32..62 bytes. For
            // a run of 40: at i = 0 it writes 31 then 31 in 5 bits, and at i = 31 it writes 31
            // then 9.
            if (i == 0 || (i == 31 && runLength <= 62)) {
                bitWriter.appendBits(31, 5);
                if (runLength > 62) {
                    // For a run of 70: 70 - 31 = 39 in 16 bits. The top 5 bits are 0 and the lower
                    // 11 hold 39, as the long form needs; this only fits when runLength - 31 is
                    // below 2048.
                    bitWriter.appendBits(runLength - 31, 16);
                } else if (i == 0) {
                    bitWriter.appendBits(Math.min(runLength, 31), 5);
                } else {
                    bitWriter.appendBits(runLength - 31, 5);
                }
            }
            // Masked so that negative Java bytes are written as 0..255.
            bitWriter.appendBits(source[sourceStart + i] & 0xFF, 8);
        }
    }
}
