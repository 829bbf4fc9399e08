/*
 * Shared stateless ThrowingFunction that returns HairColorSurveyManager.matchRecommendedGuids for
 * each RecommendationResponse; it has no fields, so one INSTANCE serves every pipeline.
 */
package com.renvivel.perfectlib;

final class SurveyResultFunction implements util.function.ThrowingFunction {
    private static final SurveyResultFunction INSTANCE = new SurveyResultFunction();

    private SurveyResultFunction() {
    }

    public static util.function.ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return HairColorSurveyManager.matchRecommendedGuids((HairColorSurveyManager.RecommendationResponse) obj);
    }
}
