/*
 * Builds an immutable backward-linked chain of output pieces: appendRun and appendBits each return
 * a new node that points at this one, so several chains can share one prefix.
 */
package image.codec;

import com.google.zxing.common.BitArray;

abstract class CodeNode {
    static final CodeNode EMPTY = new LiteralNode(null, 0, 0);

    private final CodeNode prev;

    CodeNode(CodeNode previous) {
        this.prev = previous;
    }

    final CodeNode getPrev() {
        return prev;
    }

    final CodeNode appendRun(int sourceStart, int runLength) {
        return new RunNode(this, sourceStart, runLength);
    }

    abstract void writeTo(BitArray bitWriter, byte[] source);

    final CodeNode appendBits(int value, int bitCount) {
        return new LiteralNode(this, value, bitCount);
    }
}
