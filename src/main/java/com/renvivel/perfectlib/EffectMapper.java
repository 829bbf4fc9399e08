/*
 * Mapping function that takes an EffectResult and returns MakeupCamInternal.appliedEffectAt for
 * the captured camera instance and fixed index.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectMapper implements ThrowingFunction {
    private final MakeupCamInternal makeupCam;
    /**
     * Unlike EffectIdMapper4 there is no count here; the same index is used for every result
     * mapped.
     */
    private final int index;

    private EffectMapper(final MakeupCamInternal makeupCam, final int index) {
        this.makeupCam = makeupCam;
        this.index = index;
    }

    public static ThrowingFunction create(MakeupCamInternal makeupCam, int index) {
        return new EffectMapper(makeupCam, index);
    }

    @Override
    public Object map(final Object input) {
        return MakeupCamInternal.appliedEffectAt(this.makeupCam, this.index, (MakeupCamInternal.EffectResult) input);
    }
}
