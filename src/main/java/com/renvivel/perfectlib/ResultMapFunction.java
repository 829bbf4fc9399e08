package com.renvivel.perfectlib;

import com.google.common.base.Function;
import makeup.pattern.MakeupData.ColorValue;

/**
 * Stateless mapper shared as a single instance. Input must be a ColorValue.
 */
final class ResultMapFunction implements Function
{
    private final static ResultMapFunction INSTANCE = new ResultMapFunction();

    private ResultMapFunction()
    {

    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input)
    {
        return MakeupCamInternal.toColorKey((ColorValue)input);
    }
}
