/*
 * Error path for a hair-care picture request: each Throwable goes, with the picture callback
 * captured at creation, to HairCare.access$4500.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class PictureErrorConsumer2 implements IoConsumer {

    private final HairCare.PictureCallback callback;

    private PictureErrorConsumer2(HairCare.PictureCallback _callback) {
        callback = _callback;
    }

    public static IoConsumer create(HairCare.PictureCallback _callback) {
        return new PictureErrorConsumer2(_callback);
    }

    @Override
    public void consume(Object _object) {
        // Non-Throwable input fails the cast first.
        HairCare.access$4500(callback, (Throwable) _object);
    }

}
