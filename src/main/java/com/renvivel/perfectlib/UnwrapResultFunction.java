package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance serves all callers; the input must be a
 * TattooLayers.TattooLayerRecord.
 */
final class UnwrapResultFunction implements Holder.Mapper
{
    private static final UnwrapResultFunction INSTANCE = new UnwrapResultFunction();

    private UnwrapResultFunction()
    {
    }

    public static Holder.Mapper getInstance()
    {
        return UnwrapResultFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return CacheCleaner.CleanupItem.getResult(((TattooLayers.TattooLayerRecord)input));
    }
}
