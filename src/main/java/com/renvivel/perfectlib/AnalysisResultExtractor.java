/*
 * Shared, stateless function that maps a hair-care product to its GUID; callers get the one
 * instance through getInstance.
 */
package com.renvivel.perfectlib;

import app.haircare.data.HairCareProduct2;
import util.function.ThrowingFunction;

final class AnalysisResultExtractor implements ThrowingFunction
{
    private static final AnalysisResultExtractor INSTANCE = new AnalysisResultExtractor();

    private AnalysisResultExtractor()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i)
    {
        // An input that is not a HairCareProduct2 throws ClassCastException, and a null input
        // throws NullPointerException at getGuid.
        return ((HairCareProduct2)i).getGuid();
    }

}
