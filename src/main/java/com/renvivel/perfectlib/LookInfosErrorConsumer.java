/*
 * An error handler for look-info requests. Each Throwable it receives goes to
 * LookHandler.onLookInfosError, along with the GetLookInfosWithGuidsCallback captured at creation.
 * A value that is not a Throwable fails the cast before that call.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class LookInfosErrorConsumer implements IoConsumer {

    private final LookHandler.GetLookInfosWithGuidsCallback callback;

    private LookInfosErrorConsumer(
            LookHandler.GetLookInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(
            LookHandler.GetLookInfosWithGuidsCallback callback) {
        return new LookInfosErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        LookHandler.onLookInfosError(callback, (Throwable) value);
    }
}
