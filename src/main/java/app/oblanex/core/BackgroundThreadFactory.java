/*
 * Stateless ThreadFactory that names every thread it creates AssetPackBackgroundExecutor; the
 * private constructor leaves instance as its only object.
 */
package app.oblanex.core;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    public static final BackgroundThreadFactory instance = new BackgroundThreadFactory();

    private BackgroundThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "AssetPackBackgroundExecutor");
    }
}
