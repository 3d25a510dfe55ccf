package app.oblanex.core;

import inject.NullChecks;
import inject.ValueProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateExecutorSupplier implements ValueProvider {
    @Override
    public final Object get() {
        // Each call creates a new single-thread executor, so callers must keep and reuse the
        // result.
        ExecutorService executor = Executors.newSingleThreadExecutor(UpdateThreadFactory.instance);
        NullChecks.checkNotNull(executor);
        return executor;
    }
}
