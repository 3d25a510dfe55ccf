/*
 * Stateless ThreadFactory that names every thread it creates UpdateListenerExecutor; the private
 * constructor leaves instance as its only object.
 */
package app.oblanex.core;

import java.util.concurrent.ThreadFactory;

public final class UpdateThreadFactory implements ThreadFactory {
    public static final UpdateThreadFactory instance = new UpdateThreadFactory();

    private UpdateThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "UpdateListenerExecutor");
    }
}
