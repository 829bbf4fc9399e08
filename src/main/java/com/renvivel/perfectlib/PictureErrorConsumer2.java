package com.renvivel.perfectlib;

/**
 * Error path: each Throwable goes to HairCare.access$4500 with the picture callback fixed at
 * creation.
 */
final class PictureErrorConsumer2 implements Functions.IoConsumer {

    private final HairCare.PictureCallback callback;

    private PictureErrorConsumer2(HairCare.PictureCallback _callback) {
        callback = _callback;
    }

    public static Functions.IoConsumer create(HairCare.PictureCallback _callback) {
        return new PictureErrorConsumer2(_callback);
    }

    @Override
    public void consume(Object _object) {
        HairCare.access$4500(callback, (Throwable) _object);
    }

}
