package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

/**
 * Binds one DownloadCancelable session so every SyncRequest is handled with it.
 */
final class RecommendationResultMapper implements Functions.ThrowingFunction {
    private final DownloadCancelable session;

    private RecommendationResultMapper(DownloadCancelable session) {
        this.session = session;
    }

    public static Functions.ThrowingFunction create(DownloadCancelable session) {
        return new RecommendationResultMapper(session);
    }

    @Override
    public Object map(Object instance) {
        // Input that is not a SyncRequest throws ClassCastException.
        return RecommendationHandler.access$3500(session, (RecommendationHandler.SyncRequest) instance);
    }
}
