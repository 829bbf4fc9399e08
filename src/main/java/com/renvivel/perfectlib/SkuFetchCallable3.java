/*
 * Callable that, when called, fetches SKUs for a bound download session and SkuSource through
 * SkuHandler.fetchSkus. The call method declares no checked exception, so fetchSkus cannot throw
 * one either.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;

final class SkuFetchCallable3 implements Callable
{
    private final DownloadCancelable session;
    private final SkuDataForProtocol.SkuSource callback;

    private SkuFetchCallable3(final DownloadCancelable session,
                              final SkuDataForProtocol.SkuSource source)
    {
        this.session = session;
        this.callback = source;
    }

    public static Callable create(final DownloadCancelable session, final SkuDataForProtocol.SkuSource cb)
    {
        return new SkuFetchCallable3(session, cb);
    }

    @Override
    public Object call()
    {
        return SkuHandler.fetchSkus(session, callback);
    }

}
