/*
 * IoConsumer that casts each consumed value to a List and passes it, with the stored
 * MakeupCam.ProductIdCallback, to MakeupCamInternal.notifyProductIds; a value that is not a List
 * fails the cast.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class MakeupCamProductConsumer implements IoConsumer {
    private final MakeupCam.ProductIdCallback callback;

    private MakeupCamProductConsumer(MakeupCam.ProductIdCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(MakeupCam.ProductIdCallback callback) {
        return new MakeupCamProductConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        MakeupCamInternal.notifyProductIds(callback, (List) value);
    }
}
