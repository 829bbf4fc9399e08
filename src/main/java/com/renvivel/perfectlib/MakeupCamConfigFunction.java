/*
 * RxJava Function that, for each ItemSource, runs
 * MakeupCamInternal.performPendingConfigForMakeupCam with the owner and EffectConfig captured at
 * creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class MakeupCamConfigFunction implements Function
{
    private final MakeupCamInternal owner;
    private final EffectConfig config;

    private MakeupCamConfigFunction(final MakeupCamInternal owner, final EffectConfig config)
    {
        this.owner = owner;
        this.config = config;
    }

    public static Function create(final MakeupCamInternal owner, final EffectConfig config)
    {
        return new MakeupCamConfigFunction(owner, config);
    }

    @Override
    public Object apply(final Object input)
    {
        // The input must be an ItemSources.ItemSource; any other type throws ClassCastException.
        return MakeupCamInternal.performPendingConfigForMakeupCam(this.owner, this.config, ((ItemSources.ItemSource)input));
    }

}
