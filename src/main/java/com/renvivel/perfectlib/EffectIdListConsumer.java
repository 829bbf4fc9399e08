/*
 * Receives a List and forwards it, with the effect-id callback captured at creation, to
 * PhotoMakeupInternal.access$10500.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class EffectIdListConsumer implements IoConsumer {

    private final PhotoMakeup.EffectIdCallback callback;

    private EffectIdListConsumer(PhotoMakeup.EffectIdCallback _callback) {
        callback = _callback;
    }

    public static IoConsumer create(PhotoMakeup.EffectIdCallback _callback) {
        return new EffectIdListConsumer(_callback);
    }

    @Override
    public void consume(Object _object) {
        // The List is a raw type; element types are checked, if at all, only by the receiving
        // method.
        PhotoMakeupInternal.access$10500(callback, (List) _object);
    }

}
