package com.renvivel.perfectlib;

import stream.Function;
import stream.Input;
import stream.Maybe;

/**
 * Stream step applying the captured VtoSetting; the width and height given here go unchanged to
 * every apply call, so a changed frame size needs a new instance.
 */
final class VtoApplyFunction implements Function {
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
    public Maybe apply(Input input) {
        return MakeupCamInternal.applyVtoSetting(owner, setting, width, height, input);
    }
}
