/*
 * Adapts an IoConsumer so that each consumed List is cast and delivered, with the captured
 * GetLookInfosWithGuidsCallback, to LookHandler.notifyLookInfos.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

import java.util.List;

final class LookInfosCallbackAdapter implements IoConsumer {
    private final LookHandler.GetLookInfosWithGuidsCallback callback;

    private LookInfosCallbackAdapter(LookHandler.GetLookInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(LookHandler.GetLookInfosWithGuidsCallback callback) {
        return new LookInfosCallbackAdapter(callback);
    }

    @Override
    public void consume(Object o) {
        // A non-List input throws ClassCastException before notifyLookInfos is reached.
        LookHandler.notifyLookInfos(callback, (List) o);
    }
}
