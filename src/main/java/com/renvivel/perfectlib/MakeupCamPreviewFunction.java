/*
 * RxJava Function that passes each CameraResult, with the EffectResult captured at creation, to
 * MakeupCamInternal.doRemapWork and emits its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import io.reactivex.functions.Function;

final class MakeupCamPreviewFunction implements Function
{
    private final MakeupCamInternal.EffectResult pipeline;

    private MakeupCamPreviewFunction(final MakeupCamInternal.EffectResult pipeline)
    {
        this.pipeline = pipeline;
    }

    public static Function create(final MakeupCamInternal.EffectResult pipeline)
    {
        return new MakeupCamPreviewFunction(pipeline);
    }

    @Override
    public Object apply(final Object input)
    {
        // A non-CameraResult input throws ClassCastException before doRemapWork runs.
        return MakeupCamInternal.doRemapWork(this.pipeline, ((CameraHandler.CameraResult)input));
    }
}
