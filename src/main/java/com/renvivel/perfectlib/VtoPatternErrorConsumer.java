package com.renvivel.perfectlib;

/**
 * Routes an error, which must be a Throwable, to VtoPattern.SubPalette along with the captured
 * callback.
 */
final class VtoPatternErrorConsumer implements bk.f_2 {

    private final VtoObject.Callback callback;

    private VtoPatternErrorConsumer(final VtoObject.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(final Object value) {
        VtoPattern.SubPalette.access$4100(callback, (Throwable)value);
    }

    public static bk.f_2 create(final VtoObject.Callback callback) {
        return new VtoPatternErrorConsumer(callback);
    }
}
