package com.renvivel.perfectlib;

import holder.Mapper;
import makeup.Pipeline;

/**
 * Stateless mapper shared as a single instance. Input must be a Pipeline.ColorValue.
 */
final class ResultMapFunction implements Mapper
{
    private final static ResultMapFunction INSTANCE = new ResultMapFunction();

    private ResultMapFunction()
    {

    }

    public static Mapper getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input)
    {
        return MakeupCamInternal.toColorKey((Pipeline.ColorValue)input);
    }
}
