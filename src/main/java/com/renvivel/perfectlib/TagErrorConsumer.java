/*
 * A consumer that casts each value to Throwable and passes it, with the SyncType captured at
 * creation, to TagHandler.handleError; non-Throwable input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class TagErrorConsumer implements IoConsumer {
    private final TagHandler.SyncType callback;

    private TagErrorConsumer(TagHandler.SyncType callback) {
        this.callback = callback;
    }

    public static IoConsumer create(TagHandler.SyncType callback) {
        return new TagErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        TagHandler.handleError(callback, (Throwable) o);
    }
}
