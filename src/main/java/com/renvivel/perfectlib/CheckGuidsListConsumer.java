/*
 * Delivers a List result to LookHandler.onCheckGuidsResult together with the map and callback
 * captured at construction; the consumer holds no other state.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.IoConsumer;

final class CheckGuidsListConsumer implements IoConsumer
{
    private final Map map;
    private final LookHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckGuidsListConsumer(Map map, LookHandler.CheckNeedToUpdateWithGuidsCallback callback)
    {
        this.map = map;
        this.callback = callback;
    }
    
    public static IoConsumer create(Map map, LookHandler.CheckNeedToUpdateWithGuidsCallback callback)
    {
        return new CheckGuidsListConsumer(map, callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The received value must be a List, or the cast throws before the handler is reached.
        LookHandler.onCheckGuidsResult(map, callback, (List)object);
    }
}
