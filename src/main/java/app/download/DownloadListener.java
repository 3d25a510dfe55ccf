/*
 * Callbacks for a download's progress, error text and completion, each tagged with task and source
 * ids.
 */
package app.download;

public interface DownloadListener {
    void onProgress(int taskId, int sourceId, long downloadSize, long totalSize);
    void onError(int taskId, int sourceId, String error);
    void onComplete(int taskId, int sourceId);
}
