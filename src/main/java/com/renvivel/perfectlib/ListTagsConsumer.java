/*
 * Consumer that passes each received List, together with the tags callback bound at creation, to
 * TagHandler.notifyTags.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ListTagsConsumer implements IoConsumer
{
    private final TagHandler.ListTagsCallback callback;

    private ListTagsConsumer(TagHandler.ListTagsCallback callback)
    {
        this.callback = callback;
    }

    public static IoConsumer create(final TagHandler.ListTagsCallback cb)
    {
        return new ListTagsConsumer(cb);
    }

    @Override
    public void consume(Object x)
    {
        // Input that is not a List throws ClassCastException, while a null passes the cast
        // unchanged.
        TagHandler.notifyTags(callback, (List)x);
    }

}
