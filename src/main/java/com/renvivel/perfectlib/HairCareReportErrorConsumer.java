package com.renvivel.perfectlib;

/**
 * Forwards an error, cast to Throwable, to HairCare along with the captured report callback.
 */
final class HairCareReportErrorConsumer implements bk.f_2 {

    private final HairCare.GetReportCallback callback;

    private HairCareReportErrorConsumer(final HairCare.GetReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(final Object value) {
        HairCare.access$4100(callback, (Throwable)value);
    }

    public static bk.f_2 create(final HairCare.GetReportCallback callback) {
        return new HairCareReportErrorConsumer(callback);
    }
}
