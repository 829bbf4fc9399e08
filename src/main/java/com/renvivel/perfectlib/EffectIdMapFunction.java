package com.renvivel.perfectlib;

/**
 * Stateless, shared single instance. Input must be an EffectId, or the cast throws.
 */
final class EffectIdMapFunction implements bk.g_2
{
    private final static EffectIdMapFunction INSTANCE = new EffectIdMapFunction();

    private EffectIdMapFunction()
    {

    }

    public static bk.g_2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object a(Object input)
    {
        return CallbackHelper.buildEffectIdMap((EffectId)input);
    }
}
