package com.renvivel.perfectlib;

import com.google.common.base.Function;

/**
 * Stateless, so one shared instance serves all callers; the input must be a
 * TattooLayers.TattooLayerRecord.
 */
final class UnwrapResultFunction implements Function
{
    private static final UnwrapResultFunction INSTANCE = new UnwrapResultFunction();

    private UnwrapResultFunction()
    {
    }

    public static Function getInstance()
    {
        return UnwrapResultFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        // A tattoo layer row to the id of its pattern (TattooLayerDao deletes by pattern id).
        return ((tattoo.TattooLayerRecord) input).getPatternId();
    }
}
