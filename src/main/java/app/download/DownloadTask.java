package app.download;

import com.jalrerio.download.DownloadDB;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.Response;

public class DownloadTask {
    /**
     * 500 * 1024 = 512000 bytes per block.
     */
    private static int chunkSize = 500 * 1024;
    private final DownloadListener listener;
    private final int taskId;
    private final int sourceId;
    private final ArrayList<BlockInfo> blocks = new ArrayList<>();
    private boolean supportsRanges;
    /**
     * Incremented only inside synchronized blocks, because ++ on a volatile field is not atomic.
     */
    private volatile int finishedCount;
    private int startedCount;
    private long totalLength;
    private String filePath;
    private String lastError;
    private String url;
    private boolean completed;

    public DownloadTask(int taskId, int sourceId, String url, String filePath, DownloadListener listener) {
        this.taskId = taskId;
        this.sourceId = sourceId;
        this.listener = listener;
        this.filePath = filePath;
        this.url = url;
    }

    private long totalDownloaded() {
        long total = 0;
        for (BlockInfo block : blocks) {
            total += block.getDownloadedLength();
        }
        return total;
    }

    // Completes the download once all bytes are in, or reports the last error when every started block has ended.
    private synchronized void onBlockFinished(int taskId, int sourceId) {
        if (listener != null) {
            File tmpFile = new File(filePath + ".tmp");
            // The stored rows are removed before the rename; if the rename fails, neither callback
            // runs. With no length nothing is complete, so an earlier download's .tmp is not taken
            // for the file.
            if (totalLength > 0 && totalDownloaded() == totalLength && tmpFile.exists()) {
                DownloadDB.getInstance().downloadDao().removeTasks(url);
                if (tmpFile.renameTo(new File(filePath))) {
                    completed = true;
                    listener.onComplete(taskId, sourceId);
                }
            } else if (!completed && finishedCount == startedCount) {
                listener.onError(taskId, sourceId, lastError);
            }
        }
    }

    // Splits the file into chunks, reusing stored blocks whose layout still matches.
    public void planBlocks() {
        long totalDownloaded = 0;
        int blocksCount = 1;
        if (supportsRanges) {
            long remainder = totalLength % chunkSize;
            long fullBlocks = totalLength / chunkSize;
            // For example, 1200000 bytes gives fullBlocks = 2 and remainder = 176000, so 3 blocks:
            // 512000, 512000 and 176000; 512000 bytes or less gives one block.
            blocksCount = totalLength > chunkSize ? (int) (remainder == 0 ? fullBlocks : fullBlocks + 1) : 1;
        }
        long start = 0;
        for (int i = 1; i <= blocksCount; i++) {
            long contentLength = (i == blocksCount) ? totalLength - chunkSize * (i - 1L) : chunkSize;
            BlockInfo block = DownloadDB.getInstance().downloadDao().getTask(url, i);
            // A stored block is reused only when its offset and length match the new layout;
            // otherwise its progress restarts at 0.
            if (block == null || block.getStartOffset() != start
                    || block.getContentLength() != contentLength) {
                block = new BlockInfo(url, i, start, 0, contentLength);
                DownloadDB.getInstance().downloadDao().insertTask(block);
            }
            start += contentLength;
            blocks.add(block);

            totalDownloaded += block.getDownloadedLength();
        }

        if (listener != null) {
            listener.onProgress(taskId, sourceId, totalDownloaded, totalLength);
            if (totalDownloaded == totalLength) {
                onBlockFinished(taskId, sourceId);
            }
        }
    }

    public void onResponse(Response response) {
        supportsRanges = "bytes".equals(response.header("Accept-Ranges"));
        // Without a Content-Length header the length stays 0, and the download ends in onError.
        if (supportsRanges && response.header("Content-Length") != null) {
            totalLength = Long.parseLong(response.header("Content-Length"));
        }
        planBlocks();
    }

    public synchronized void start(ExecutorService executorService) {
        String path = filePath + ".tmp";
        File tmpFile = new File(path);
        // The parent directory must exist before workers write the .tmp file.
        tmpFile.getParentFile().mkdirs();
        for (BlockInfo block : blocks) {
            long startOffset = block.getStartOffset();
            long contentLength = block.getContentLength() - block.getDownloadedLength();
            // Blocks that are already complete are not restarted and are left out of startedCount.
            if (contentLength <= 0) {
                continue;
            }
            // Counted before execute, and under the lock that onBlockFinished takes, so no block's
            // end is judged before every block is counted.
            startedCount++;
            executorService.execute(new RangeDownloadTask(taskId, sourceId, url,
                    block.getDownloadedLength() + startOffset, contentLength, path, new DownloadListener() {
                @Override
                public void onProgress(int taskId, int sourceId, long downloadedLength, long contentLength) {
                    if (listener != null) {
                        // The worker reports progress within its remaining range; adding the bytes
                        // stored earlier gives block progress. Example: block 512000, 200000
                        // stored, worker reports 100000, giving 300000.
                        block.setDownloadedLength(downloadedLength + (block.getContentLength() - contentLength));
                        listener.onProgress(taskId, sourceId, totalDownloaded(), totalLength);
                        DownloadDB.getInstance().downloadDao().updateTask(block);
                    }
                }

                @Override
                public void onError(int taskId, int sourceId, String error) {
                    lastError = error;
                    synchronized (DownloadTask.this) {
                        finishedCount++;
                    }
                    onBlockFinished(taskId, sourceId);
                }

                @Override
                public void onComplete(int taskId, int sourceId) {
                    synchronized (DownloadTask.this) {
                        finishedCount++;
                    }
                    onBlockFinished(taskId, sourceId);
                }
            }));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRangeSupported() {
        return supportsRanges;
    }
}
