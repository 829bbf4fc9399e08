/*
 * RxJava Function used for look download errors: it passes the key, the map, the callback, the
 * shared counter, the total and the Throwable to LookHandler.onLookDownloadError and emits that
 * method's result.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Function;

final class LookErrorFunction2 implements Function
{
    private final String key;
    /**
     * Passed to onLookDownloadError as is, so the handler sees the same map the caller holds, not
     * a snapshot taken here.
     */
    private final Map map;
    private final LookHandler.DownloadLooksCallback callback;
    /**
     * Can be shared by several tasks; this class never changes it and only passes it on.
     */
    private final AtomicInteger counter;
    private final int total;

    private LookErrorFunction2(final String key, final Map map, final LookHandler.DownloadLooksCallback callback,
                               final AtomicInteger counter, final int total)
    {
        this.key = key;
        this.map = map;
        this.callback = callback;
        this.counter = counter;
        this.total = total;
    }

    public static Function create(final String key, final Map map, final LookHandler.DownloadLooksCallback callback,
                                                    final AtomicInteger counter, final int total)
    {
        return new LookErrorFunction2(key, map, callback, counter, total);
    }

    @Override
    public Object apply(final Object input)
    {
        // A non-Throwable input throws ClassCastException before the handler is reached.
        return LookHandler.onLookDownloadError(this.key, this.map, this.callback, this.counter, this.total, ((Throwable)input));
    }

}
