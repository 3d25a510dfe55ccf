/*
 * Provider whose get builds a new single-thread executor on each call, with threads from
 * UpdateThreadFactory; callers must cast the returned Object to ExecutorService.
 */
package app.oblanex.core;

import app.provider.Provider;
import preconditions.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateExecutorSupplier implements Provider {
    @Override
    public final Object get() {
        ExecutorService executor = Executors.newSingleThreadExecutor(UpdateThreadFactory.instance);
        Preconditions.checkNotNull(executor);
        return executor;
    }
}
