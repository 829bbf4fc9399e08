/*
 * RxJava Consumer that reports each synced SKU id string to SkuHandler.onSkuSyncSubmit along with
 * the counters, counts, callback and threshold fixed at creation. The three AtomicIntegers can be
 * shared by every consumer of the same sync, so their counts are seen across threads, while the
 * ints and the double are copies taken once.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Consumer;

final class SkuSyncConsumer implements Consumer
{
    /**
     * Shared by reference; this class only passes it on and never changes it.
     */
    private final AtomicInteger counter;
    /**
     * A primitive copy taken at creation; it does not change as the sync goes on.
     */
    private final int pending;
    private final int total;
    private final AtomicInteger completedCounter;
    private final SkuHandler.SyncServerCallback callback;
    /**
     * Fixed at creation; any comparison against it happens inside onSkuSyncSubmit.
     */
    private final double threshold;
    private final AtomicInteger failureCounter;

    private SkuSyncConsumer(final AtomicInteger counter, final int pending, final int total,
                            final AtomicInteger completedCounter, final SkuHandler.SyncServerCallback callback, final double threshold,
                            final AtomicInteger failureCounter)
    {
        this.counter = counter;
        this.pending = pending;
        this.total = total;
        this.completedCounter = completedCounter;
        this.callback = callback;
        this.threshold = threshold;
        this.failureCounter = failureCounter;
    }

    public static Consumer create(final AtomicInteger counter, final int pending, final int total,
                                              final AtomicInteger completedCounter, final SkuHandler.SyncServerCallback callback, final double threshold,
                                              final AtomicInteger failureCounter)
    {
        return new SkuSyncConsumer(counter, pending, total, completedCounter, callback, threshold, failureCounter);
    }

    @Override
    public void accept(final Object input)
    {
        // A non-String input throws ClassCastException before onSkuSyncSubmit runs.
        SkuHandler.onSkuSyncSubmit(this.counter, this.pending, this.total, this.completedCounter, this.callback, this.threshold,
                                   this.failureCounter, ((String)input));
    }

}
