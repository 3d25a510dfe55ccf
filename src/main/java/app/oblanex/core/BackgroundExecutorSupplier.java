/*
 * Provider whose get builds a new single-thread executor on each call, with threads from
 * BackgroundThreadFactory; callers must cast the returned Object to ExecutorService.
 */
package app.oblanex.core;

import app.provider.Provider;
import preconditions.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutorSupplier implements Provider {
    @Override
    public final Object get() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(BackgroundThreadFactory.instance);
        Preconditions.checkNotNull(executorService);
        return executorService;
    }
}
