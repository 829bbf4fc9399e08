/*
 * Adapts HairCareSurvey.syncHandler to a ThrowingFunction. The client, shared counter, retry
 * settings and callback are fixed at creation. Each map call supplies the one varying argument, a
 * String, and returns syncHandler's result unchanged.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class HairCareSurveySyncFunction implements ThrowingFunction {
    private final DownloadCancelable client;

    /**
     * The field holds the same AtomicInteger reference the creator passed in. Changes made through
     * syncHandler are therefore seen by the creator and by any other function given that instance.
     */
    private final AtomicInteger pendingCount;

    private final int retryCount;

    private final double timeoutSeconds;

    private final double delaySeconds;

    private final HairCareSurvey.SyncServerCallback callback;

    private HairCareSurveySyncFunction(final DownloadCancelable client,
                                       final AtomicInteger pendingCount,
                                       final int retryCount,
                                       final double timeoutSeconds,
                                       final double delaySeconds,
                                       final HairCareSurvey.SyncServerCallback callback) {
        this.client = client;
        this.pendingCount = pendingCount;
        this.retryCount = retryCount;
        this.timeoutSeconds = timeoutSeconds;
        this.delaySeconds = delaySeconds;
        this.callback = callback;
    }

    public static ThrowingFunction create(final DownloadCancelable client,
                                                    final AtomicInteger pendingCount,
                                                    final int retryCount,
                                                    final double timeoutSeconds,
                                                    final double delaySeconds,
                                                    final HairCareSurvey.SyncServerCallback callback) {
        return new HairCareSurveySyncFunction(client, pendingCount, retryCount, timeoutSeconds, delaySeconds, callback);
    }

    @Override
    public Object map(final Object source) {
        // The source must be a String; any other type throws ClassCastException before syncHandler
        // is reached.
        return HairCareSurvey.syncHandler(client, pendingCount, retryCount, timeoutSeconds, delaySeconds, callback, (String) source);
    }
}
