package com.renvivel.perfectlib;

import app.download2.RequestTask;

/**
 * Passes each response to LookHandler with the handler captured at creation. Input must be a
 * RequestTask.Response2.
 */
final class LookResultFunction implements bk.g_2
{

    private final LookHandler handler;

    private LookResultFunction(LookHandler handler)
    {
        this.handler = handler;
    }

    public static bk.g_2 create(LookHandler handler)
    {
        return new LookResultFunction(handler);
    }

    @Override
    public Object a(Object input)
    {
        return LookHandler.handleLookResponse(handler, (RequestTask.Response2) input);
    }
}
