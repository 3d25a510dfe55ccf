/*
 * Fetches one byte range of a url and writes it into a file at that range's own offset, reporting
 * to an optional listener tagged with task and source ids. run only builds and enqueues the
 * request, so it returns at once, and the writing happens on OkHttp's callback thread. A connect
 * or read failure ends in onError, while a stream that finishes or is stopped ends in onComplete.
 */
package app.download;

import okhttp3.Call;
import okhttp3.Callback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHttpURLConnection;

public class RangeDownloadTask implements Runnable{
    private final String url;
    private final long rangeStart;
    private final long rangeLength;
    private final String filePath;
    private final DownloadListener listener;
    private final int taskId;
    private final int sourceId;
    private int status = 1;

    public RangeDownloadTask(int taskId, int sourceId,String url, long start, long length, String filePath, DownloadListener listener) {
        this.url = url;
        this.rangeStart = start;
        this.rangeLength = length;
        this.filePath = filePath;
        this.listener = listener;
        this.taskId = taskId;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        Request.Builder rangeRequest = new Request.Builder()
                .url(url);

        // The end is inclusive: start 1000 and length 500 give "bytes=1000-1499". With a length of
        // 0 or less no header is sent, and the whole body is written starting at rangeStart.
        if (rangeLength > 0) {
            rangeRequest.addHeader("Range",
                    "bytes=" + rangeStart + "-" + (rangeStart + rangeLength - 1));
        }

        Request request = rangeRequest.build();

        Cocos2dxHttpURLConnection.OkHttpUtil.getInstance()
                .getClient()
                .newBuilder()
                .retryOnConnectionFailure(true)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try (InputStream is = response.body().byteStream();
                             RandomAccessFile raf = new RandomAccessFile(file, "rws")) {

                            raf.seek(rangeStart);
                            byte[] buffer = new byte[10240];
                            int bytesRead;
                            // Counts only this range's bytes, so onProgress reports 0 up to
                            // rangeLength for each range, not for the whole file.
                            int downloadSize = 0;

                            while ((bytesRead = is.read(buffer)) != -1) {
                                // status 为 2 时中止写入
                                if (status == 2) {
                                    // Breaking here still falls through to the close calls and
                                    // onComplete.
                                    break;
                                }
                                raf.write(buffer, 0, bytesRead);
                                downloadSize += bytesRead;

                                if (listener != null) {
                                    listener.onProgress(taskId, sourceId, downloadSize, rangeLength);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(taskId,sourceId,e.toString());
                            }
                            // Returning skips onComplete; try-with-resources has already closed
                            // the stream and the file.
                            return;
                        }
                        response.body().close();
                        response.close();

                        if (listener != null) {
                            listener.onComplete(taskId, sourceId);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(taskId, sourceId,e.toString());
                        }
                    }
                });
    }
}
