package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Routes each received Throwable, with the TagHandler.ListGuidsCallback fixed at construction, to
 * TagHandler.onListGuidsError.
 */
final class ListGuidsErrorConsumer implements IoConsumer
{
    private final TagHandler.ListGuidsCallback callback;

    private ListGuidsErrorConsumer(TagHandler.ListGuidsCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(TagHandler.ListGuidsCallback callback)
    {
        return new ListGuidsErrorConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The value must be a Throwable; the cast fails otherwise.
        TagHandler.onListGuidsError(callback, (Throwable)object);
    }
}
