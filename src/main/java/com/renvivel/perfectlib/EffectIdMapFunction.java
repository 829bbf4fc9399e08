/*
 * Shared stateless RxJava Function that turns an EffectId into the map built by
 * CallbackHelper.buildEffectIdMap; it has no fields, so one instance serves every caller.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class EffectIdMapFunction implements Function
{
    private final static EffectIdMapFunction INSTANCE = new EffectIdMapFunction();

    private EffectIdMapFunction()
    {

    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input)
    {
        return CallbackHelper.buildEffectIdMap((EffectId)input);
    }
}
