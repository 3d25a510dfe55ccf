// Stand-in for the cocos2d-x engine's Cocos2dxHttpURLConnection (org.cocos2dx.lib): only its
// shared HTTP client, a real okhttp3 OkHttpClient.
package org.cocos2dx.lib;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient with 30-second connect and read timeouts, created at the first getInstance
 * under double-checked locking.
 */
public class Cocos2dxHttpURLConnection {

    public static class OkHttpUtil {
        private static volatile OkHttpUtil instance;
        private final OkHttpClient client;

        private OkHttpUtil() {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        public static OkHttpUtil getInstance() {
            if (instance == null) {
                synchronized (OkHttpUtil.class) {
                    if (instance == null) {
                        instance = new OkHttpUtil();
                    }
                }
            }
            return instance;
        }

        public OkHttpClient getClient() {
            return client;
        }
    }
}
