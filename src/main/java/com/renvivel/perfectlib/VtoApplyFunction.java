/*
 * Binds a MakeupCamInternal, a VtoSetting, a width and a height. When applied to a Single, it
 * returns the Maybe from MakeupCamInternal.applyVtoSetting called with those values and the input.
 * One instance applies the same setting and size to every Single it is given.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class VtoApplyFunction implements Function<Single, Maybe> {
    private final MakeupCamInternal owner;
    private final VtoSetting setting;
    private final int width;
    private final int height;

    private VtoApplyFunction(MakeupCamInternal owner, VtoSetting setting, int width, int height) {
        this.owner = owner;
        this.setting = setting;
        this.width = width;
        this.height = height;
    }

    public static Function create(MakeupCamInternal owner, VtoSetting setting, int width, int height) {
        return new VtoApplyFunction(owner, setting, width, height);
    }

    @Override
    public Maybe apply(Single input) {
        // The input Single is passed last and unchanged; width and height come from creation, not
        // from the input.
        return MakeupCamInternal.applyVtoSetting(owner, setting, width, height, input);
    }
}
