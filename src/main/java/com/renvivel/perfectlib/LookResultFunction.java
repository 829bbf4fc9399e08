/*
 * Converts a RequestTask.Response2 from a look request into the value returned by
 * LookHandler.handleLookResponse for the handler bound at creation.
 */
package com.renvivel.perfectlib;

import app.download2.RequestTask;
import io.reactivex.functions.Function;

final class LookResultFunction implements Function
{

    private final LookHandler handler;

    private LookResultFunction(LookHandler handler)
    {
        this.handler = handler;
    }

    public static Function create(LookHandler handler)
    {
        return new LookResultFunction(handler);
    }

    @Override
    public Object apply(Object input)
    {
        // Any other input type fails with ClassCastException.
        return LookHandler.handleLookResponse(handler, (RequestTask.Response2) input);
    }
}
