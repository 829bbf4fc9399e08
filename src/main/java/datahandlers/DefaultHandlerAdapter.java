/*
 * Pass-through cache source that reports caching as enabled but never has a cached value.
 * loadCached always fails with MissingDataException, and parse returns the response unchanged.
 */
package datahandlers;

import cache.CacheOptions;
import app.prefs.CacheStrategies;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

final class DefaultHandlerAdapter implements CacheStrategies.CacheSource<Object, Object> {

    @Override
    public CacheOptions getCachePolicy() {
        return new CacheOptions.Builder()
                .setEnabled(true)
                .build();
    }

    @Override
    public ListenableFuture<Object> loadCached() {
        return Futures.immediateFailedFuture(new DataHandlers.MissingDataException());
    }

    @Override
    public Object parse(Object data) {
        return data;
    }
}
