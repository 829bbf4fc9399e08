/*
 * Binds one download session and maps each RecommendationHandler.SyncRequest through a
 * RecommendationHandler static helper that also receives that session.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class RecommendationResultMapper implements ThrowingFunction {
    private final DownloadCancelable session;

    private RecommendationResultMapper(DownloadCancelable session) {
        this.session = session;
    }

    /**
     * Each call creates a mapper tied to the given session, so separate downloads get separate
     * mappers.
     */
    public static ThrowingFunction create(DownloadCancelable session) {
        return new RecommendationResultMapper(session);
    }

    @Override
    public Object map(Object instance) {
        return RecommendationHandler.access$3500(session, (RecommendationHandler.SyncRequest) instance);
    }
}
