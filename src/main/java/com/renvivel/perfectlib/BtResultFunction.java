/*
 * Binds one MakeupCamInternal to a ThrowingFunction, so a pipeline stage can map results without
 * holding the instance itself.
 */
package com.renvivel.perfectlib;

/**
 * Maps each EffectResult through MakeupCamInternal.effectIdsOfResult for the captured
 * MakeupCamInternal instance.
 */
final class BtResultFunction implements util.function.ThrowingFunction {
    private final MakeupCamInternal makeupCam;

    private BtResultFunction(MakeupCamInternal makeupCamInternal) {
        this.makeupCam = makeupCamInternal;
    }

    public static util.function.ThrowingFunction create(MakeupCamInternal makeupCamInternal) {
        return new BtResultFunction(makeupCamInternal);
    }

    @Override
    public Object map(Object obj) {
        // A value that is not an EffectResult throws ClassCastException before effectIdsOfResult
        // is reached; the captured instance is always the first argument.
        return MakeupCamInternal.effectIdsOfResult(this.makeupCam, (MakeupCamInternal.EffectResult) obj);
    }
}
