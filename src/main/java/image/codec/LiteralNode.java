/*
 * Writes a fixed bit pattern taken from the tables, such as a latch or shift code, while encoding
 * text. It is one link in a chain of CodeNode objects, each pointing back to the one before it.
 */
package image.codec;

import com.google.zxing.common.BitArray;

/**
 * Writes its value in bitCount bits, as given.
 */
final class LiteralNode extends CodeNode {
    private final int value;
    private final int bitCount;

    LiteralNode(CodeNode previous, int value, int bitCount) {
        super(previous);
        this.value = value;
        this.bitCount = bitCount;
    }

    @Override
    void writeTo(BitArray bitWriter, byte[] source) {
        // Writes the low bitCount bits of value, most significant first; the source bytes are not
        // read here.
        bitWriter.appendBits(value, bitCount);
    }
}
