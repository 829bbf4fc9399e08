/*
 * Error consumer for a group listing request: it keeps the ListGroupsCallback and, when a
 * Throwable arrives, passes both to TagHandler.access$8200.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ListGroupsErrorConsumer implements IoConsumer {
    private final TagHandler.ListGroupsCallback callback;

    private ListGroupsErrorConsumer(final TagHandler.ListGroupsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(TagHandler.ListGroupsCallback callback) {
        return new ListGroupsErrorConsumer(callback);
    }

    @Override
    public void consume(final Object error) {
        // A non-Throwable input fails the cast before the callback is reached.
        TagHandler.access$8200(this.callback, (Throwable) error);
    }
}
