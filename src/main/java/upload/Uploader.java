/*
 * upload marks the builder as multipart/form-data, wraps it in a POST and runs it synchronously on
 * the client from Cocos2dxHttpURLConnection.OkHttpUtil. It blocks the calling thread until the
 * whole answer is read.
 */
package upload;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHttpURLConnection;

/**
 * Posts multipart forms with the engine's HTTP client.
 */
public class Uploader {

    /**
     * Sends the parts as a multipart/form-data POST to url and returns the response body. A
     * network failure or a non-2xx answer throws.
     */
    public static String upload(String url, MultipartBody.Builder multipartBuilder) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBuilder.setType(MultipartBody.FORM).build())
                .build();
        // try-with-resources closes the response on every path, including the throw for a non-2xx
        // code. The body is read in full before that close.
        try (Response response = Cocos2dxHttpURLConnection.OkHttpUtil.getInstance().getClient()
                .newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
