/*
 * Consumer that receives a HairCareProduct2 and passes it, together with a shared AtomicInteger, a
 * total and a SyncServerCallback, to HairCareSurvey.access$5600.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;
import app.haircare.data.HairCareProduct2;
import util.function.IoConsumer;

final class SyncServerErrorConsumer3 implements IoConsumer {
    /**
     * The counter is held by reference, so consumers made with the same AtomicInteger share one
     * count against the fixed total.
     */
    private final AtomicInteger counter;
    private final int total;
    private final HairCareSurvey.SyncServerCallback callback;

    private SyncServerErrorConsumer3(final AtomicInteger counter, final int total, final HairCareSurvey.SyncServerCallback callback) {
        this.counter = counter;
        this.total = total;
        this.callback = callback;
    }

    public static IoConsumer create(AtomicInteger counter, int total, HairCareSurvey.SyncServerCallback callback) {
        return new SyncServerErrorConsumer3(counter, total, callback);
    }

    @Override
    public void consume(final Object input) {
        // The consumed value is cast to HairCareProduct2; any other type throws
        // ClassCastException.
        HairCareSurvey.access$5600(this.counter, this.total, this.callback, (HairCareProduct2) input);
    }
}
