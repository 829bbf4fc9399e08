package com.renvivel.perfectlib;

/**
 * Routes an error, which must be a Throwable, to VtoPalette.SinglePalette along with the captured
 * callback.
 */
final class VtoObjectErrorConsumer implements bk.f_2 {

    private final VtoObject.Callback callback;

    private VtoObjectErrorConsumer(final VtoObject.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(final Object value) {
        VtoPalette.SinglePalette.access$3900(callback, (Throwable)value);
    }

    public static bk.f_2 create(final VtoObject.Callback callback) {
        return new VtoObjectErrorConsumer(callback);
    }
}
