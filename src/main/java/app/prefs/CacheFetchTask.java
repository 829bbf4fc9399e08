/*
 * A Callable that returns the cached value of a cache source. It throws a RuntimeException when
 * the source's policy is marked expired, and checkNotNull throws a NullPointerException when the
 * value from loadCached().get() is null.
 */
package app.prefs;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import com.google.common.base.Preconditions;

final class CacheFetchTask implements Callable {

    final CacheStrategies.CacheSource entry;

    CacheFetchTask(CacheStrategies.CacheSource handler) {
        this.entry = handler;
    }

    @Override
    public Object call() throws InterruptedException, ExecutionException {
        if (entry.getCachePolicy().expired) {
            throw new RuntimeException("Cache expired");
        }

        return Preconditions.checkNotNull(entry.loadCached().get());
    }

}
