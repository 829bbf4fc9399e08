/*
 * Defers HairCareSurvey.buildSurveyData for one HairAnalysisData and key. Both are fixed at
 * creation, and each call() builds the survey data again and returns it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SurveyDataCallable implements Callable {
    private final HairAnalysisData data;
    private final String key;

    private SurveyDataCallable(HairAnalysisData data, String key) {
        this.data = data;
        this.key = key;
    }

    public static Callable create(HairAnalysisData data, String key) {
        return new SurveyDataCallable(data, key);
    }

    @Override
    public Object call() {
        return HairCareSurvey.buildSurveyData(data, key);
    }
}
