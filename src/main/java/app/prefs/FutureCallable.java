/*
 * A Callable that hands back whatever get() returns on the source's loadCached() result, letting
 * InterruptedException and ExecutionException propagate to the caller.
 */
package app.prefs;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

final class FutureCallable implements Callable<Object> {

    final CacheStrategies.CacheSource future;

    FutureCallable(CacheStrategies.CacheSource future) {
        this.future = future;
    }

    @Override
    public Object call() throws InterruptedException, ExecutionException {
        return future.loadCached().get();
    }

}
