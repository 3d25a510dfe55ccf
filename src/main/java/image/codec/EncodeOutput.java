package image.codec;

/**
 * Settable holder for the writer and counters. Of these fields, only the writer can be read back.
 */
public final class EncodeOutput {
    private com.google.zxing.common.BitMatrix writer;
    private int bitCount;
    private int byteCount;
    private int mode;
    private boolean flushed;

    public void setWriter(com.google.zxing.common.BitMatrix writer) {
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

    public com.google.zxing.common.BitMatrix getWriter() {
        return writer;
    }
}
