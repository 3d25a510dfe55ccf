/*
 * Starts downloads on one lazily built thread pool. enqueueDownload hands the work to a pool
 * thread, where downloadFile sends a blocking GET, feeds the response to a DownloadTask and starts
 * that task on the same executor. If that first request fails, the listener gets onError with the
 * exception's text.
 */
package app.download;

import com.jalrerio.download.DownloadDB;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHttpURLConnection;

public class DownloadManager {
    /**
     * Volatile so the unlocked first check in getInstance never sees a reference to a half-built
     * object.
     */
    private static volatile DownloadManager instance;
    // 根据CPU核心数计算线程池大小（2到4之间）
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Worked values: 1 core gives min(0, 4) = 0, raised to 2; 3 cores give 2; 8 cores give min(7,
     * 4) = 4.
     */
    public static final int poolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private ExecutorService executor;
    
    public DownloadManager() {
        getExecutor();
        DownloadDB.getInstance();
    }

    // 双重检查锁定获取单例实例
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void downloadFile(String url, int taskId, int sourceId, String filePath, DownloadListener listener) {
        Request request = new Request.Builder()
        .get()
        .url(url)
        .build();

        Response response = null;
        try {
            // execute() blocks this pool thread until the response headers arrive.
            response = Cocos2dxHttpURLConnection.OkHttpUtil.getInstance().getClient().newBuilder().build().newCall(request).execute();
            DownloadTask task = new DownloadTask(taskId, sourceId ,url, filePath, listener);
            task.onResponse(response);
            if (task.isRangeSupported()) {
                task.setUrl(url);
            }
            response.body().close();
            task.start(executor);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(taskId, sourceId, e.toString());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public void enqueueDownload(int taskId, int sourceId, String url, String filePath, DownloadListener listener) {	
        // Returns at once. Note that url is the third argument here but the first in downloadFile.
        executor.execute(() -> downloadFile(url, taskId, sourceId, filePath, listener));
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // With zero core threads, no maximum and a SynchronousQueue, each task runs at once on
            // an idle or new thread, and idle threads end after 60 seconds.
            executor = new ThreadPoolExecutor(
            0, 
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>()
            );
        }
        return executor;
    }
}
