package com.renvivel.perfectlib;

final class ListGuidsErrorConsumer implements Functions.IoConsumer
{
    private final TagHandler.ListGuidsCallback callback;

    private ListGuidsErrorConsumer(TagHandler.ListGuidsCallback callback)
    {
        this.callback = callback;
    }
    
    public static Functions.IoConsumer create(TagHandler.ListGuidsCallback callback)
    {
        return new ListGuidsErrorConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // Forwards a list-guids failure to the callback through TagHandler.onListGuidsError; input
        // must be a Throwable.
        TagHandler.onListGuidsError(callback, (Throwable)object);
    }
}
