/*
 * Maps each EffectId emitted upstream to the result of MakeupCamInternal.buildEffectIdResult,
 * passing along the camera instance and the index range fixed when the function was created.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class EffectIdFunction5 implements Function
{
    private final MakeupCamInternal makeupCam;
    private final int startIndex;
    private final int endIndex;

    private EffectIdFunction5(MakeupCamInternal makeupCam, int startIndex, int endIndex)
    {
        this.makeupCam = makeupCam;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public static Function create(MakeupCamInternal makeupCam, int startIndex, int endIndex)
    {
        return new EffectIdFunction5(makeupCam, startIndex, endIndex);
    }

    @Override
    public Object apply(Object input)
    {
        EffectId effectId = (EffectId)input;
        // One instance reuses the same startIndex and endIndex for every item it maps, so a
        // different range needs a new function.
        return MakeupCamInternal.buildEffectIdResult(makeupCam, startIndex, endIndex, effectId);
    }
}
