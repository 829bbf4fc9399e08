/*
 * Mapping function bound to a camera instance and an index and count pair; each EffectId is turned
 * into a result by MakeupCamInternal.buildIndexedEffectResult with those three values.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectIdMapper4 implements ThrowingFunction {
    private final MakeupCamInternal makeupCam;
    /**
     * Index and count are stored unchecked; any range rule is left to buildIndexedEffectResult.
     */
    private final int index;
    private final int count;

    private EffectIdMapper4(final MakeupCamInternal makeupCam, final int index, final int count) {
        this.makeupCam = makeupCam;
        this.index = index;
        this.count = count;
    }

    public static ThrowingFunction create(MakeupCamInternal makeupCam, int index, int count) {
        return new EffectIdMapper4(makeupCam, index, count);
    }

    @Override
    public Object map(final Object input) {
        return MakeupCamInternal.buildIndexedEffectResult(this.makeupCam, this.index, this.count, (EffectId) input);
    }
}
