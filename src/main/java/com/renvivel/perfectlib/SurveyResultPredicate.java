package com.renvivel.perfectlib;

import java.util.Map;

/**
 * Tests each HairCareSurvey.ProductScore against the captured map using HairCareSurvey.
 */
final class SurveyResultPredicate implements hj.u_2 {

    private final Map map;

    private SurveyResultPredicate(final Map map) {
        this.map = map;
    }

    @Override
    public boolean a(final Object value) {
        return HairCareSurvey.access$7800(map, (HairCareSurvey.ProductScore)value);
    }

    public static hj.u_2 create(final Map map) {
        return new SurveyResultPredicate(map);
    }
}
