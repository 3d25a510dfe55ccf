/*
 * Hands out a lazily created shared ExecutorService so callers can submit background work without
 * building their own pool.
 */
package app.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    private static volatile ExecutorHolder instance;
    private ExecutorService executor;

    public static ExecutorHolder getInstance(){
        if (instance == null){
            synchronized (ExecutorHolder.class){
                if (instance == null){
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    public ExecutorHolder(){
        // Three threads; further tasks wait in the pool's unbounded queue until a thread is free.
        executor = Executors.newFixedThreadPool(3);
    }

    public ExecutorService getExecutor(){
        return executor;
    }
}
