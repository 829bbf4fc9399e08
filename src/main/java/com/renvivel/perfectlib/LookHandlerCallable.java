/*
 * Callable that, when called, runs LookHandler.syncLooksInternal for a bound handler and download
 * session, so the look sync can be submitted to an executor.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;

final class LookHandlerCallable implements Callable
{
    private final LookHandler handler;
    private final DownloadCancelable session;

    private LookHandlerCallable(
            final LookHandler handler,
            final DownloadCancelable session)
    {
        this.handler = handler;
        this.session = session;
    }

    public static Callable create(final LookHandler handler, final DownloadCancelable session)
    {
        return new LookHandlerCallable(handler, session);
    }

    @Override
    public Object call() throws Exception
    {
        // The same session object reaches syncLooksInternal on every call, so calling twice reuses
        // it; exceptions from the sync propagate out of call.
        return LookHandler.syncLooksInternal(handler, session);
    }

}
