/*
 * Holds one byte range of a download, identified by its url and block id: where the range starts
 * in the file, how long it is and how many of its bytes have been fetched. downloadedLength is
 * volatile, so a value written by one thread is seen by other threads that read it. Stored lengths
 * are plain longs and can be read back unchanged.
 */
package app.download;

public class BlockInfo {
    private String url;
    private int blockId;
    private long startOffset;
    private volatile long downloadedLength = 0;
    private long contentLength;

    /**
     * This constructor leaves contentLength at 0 until setContentLength is called.
     */
    public BlockInfo(String url, int blockId, long startOffset, long downloadedLength) {
        this.url = url;
        this.blockId = blockId;
        this.startOffset = startOffset;
        this.downloadedLength = downloadedLength;
    }

    public BlockInfo(String url, int blockId, long startOffset, long downloadedLength, long contentLength) {
        this(url, blockId, startOffset, downloadedLength);
        this.contentLength = contentLength;
    }

    public String getUrl() {
        return url;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public int getBlockId() {
        return blockId;
    }

    @Override
    public String toString() {
        return "BlockInfo{" +
                "blockId=" + blockId +
                ", url='" + url + '\'' +
                ", startOffset=" + startOffset +
                ", downloadLength=" + downloadedLength +
                ", contentLength=" + contentLength +
                '}';
    }

    public void setDownloadedLength(long downloadedLength) {
        // Caps the value at contentLength. For example, with contentLength 512000, passing 600000
        // stores 512000. While contentLength is still 0, any positive value is stored as 0.
        this.downloadedLength = downloadedLength >= contentLength ? contentLength : downloadedLength;
    }
}
