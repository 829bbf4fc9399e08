/*
 * RxJava Consumer that casts each accepted value to Throwable and forwards it, with the
 * HairCare.GetReportCallback captured by create, to HairCare.access$4100.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class HairCareReportErrorConsumer implements Consumer {

    private final HairCare.GetReportCallback callback;

    private HairCareReportErrorConsumer(final HairCare.GetReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(final Object value) {
        HairCare.access$4100(callback, (Throwable)value);
    }

    public static Consumer create(final HairCare.GetReportCallback callback) {
        return new HairCareReportErrorConsumer(callback);
    }
}
