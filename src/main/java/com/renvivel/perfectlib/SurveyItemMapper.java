/*
 * Stateless shared Guava Function that maps each HairCareSurvey.ProductScore through
 * HairCareSurvey.access$7100, which suits Guava's list and iterable transforms.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class SurveyItemMapper implements Function {
    private static final SurveyItemMapper INSTANCE = new SurveyItemMapper();

    private SurveyItemMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object input) {
        return HairCareSurvey.access$7100((HairCareSurvey.ProductScore) input);
    }
}
