package com.renvivel.perfectlib;

/**
 * Maps each EffectResult through MakeupCamInternal.access$12200 for the captured MakeupCamInternal
 * instance.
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
        return MakeupCamInternal.access$12200(this.makeupCam, (MakeupCamInternal.EffectResult) obj);
    }
}
