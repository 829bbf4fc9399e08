/*
 * Guava Predicate that captures a Map and tests each value, cast to HairCareSurvey.ProductScore,
 * by returning HairCareSurvey.access$7800 for that map and score.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import com.google.common.base.Predicate;

final class SurveyResultPredicate implements Predicate {

    private final Map map;

    private SurveyResultPredicate(final Map map) {
        this.map = map;
    }

    @Override
    public boolean apply(final Object value) {
        return HairCareSurvey.access$7800(map, (HairCareSurvey.ProductScore)value);
    }

    public static Predicate create(final Map map) {
        return new SurveyResultPredicate(map);
    }
}
