/*
 * Mutable holder for a BitMatrix writer plus a bit count, byte count, mode and flushed flag; each
 * field has a setter, but only the writer can be read back.
 */
package image.codec;

import com.google.zxing.common.BitMatrix;

public final class EncodeOutput {
    private BitMatrix writer;
    private int bitCount;
    private int byteCount;
    private int mode;
    private boolean flushed;

    public void setWriter(BitMatrix writer) {
        this.writer = writer;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBitCount(int bitCount) {
        this.bitCount = bitCount;
    }

    public void setFlushed(boolean flushed) {
        this.flushed = flushed;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public BitMatrix getWriter() {
        return writer;
    }
}
