/*
 * Passes each received List, with the ListGuidsCallback captured at creation, to
 * TagHandler.handleGuidList; the consumer keeps no state beyond that callback.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;
import java.util.List;

final class GuidListConsumer implements IoConsumer {
    private final TagHandler.ListGuidsCallback callback;

    private GuidListConsumer(TagHandler.ListGuidsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(TagHandler.ListGuidsCallback callback) {
        return new GuidListConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        TagHandler.handleGuidList(callback, (List) o);
    }
}
