/*
 * Being a Guava Function with no fields, one instance is shared; a non-HairCareProduct2 input
 * throws ClassCastException and a null input throws NullPointerException.
 */
package com.renvivel.perfectlib;

import app.haircare.data.HairCareProduct2;
import com.google.common.base.Function;

/**
 * Stateless singleton that maps a HairCareProduct2 to its GUID.
 */
final class ResultValueFunction2 implements Function
{
    private static final ResultValueFunction2 INSTANCE = new ResultValueFunction2();

    private ResultValueFunction2()
    {
    }

    public static Function getInstance()
    {
        return ResultValueFunction2.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        // Only the GUID is kept; all other product fields are dropped.
        return ((HairCareProduct2)input).getGuid();
    }
}
