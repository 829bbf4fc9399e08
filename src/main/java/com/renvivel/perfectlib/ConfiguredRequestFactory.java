package com.renvivel.perfectlib;

/**
 * Binds the owner and a fixed index, so the pipeline supplies only the frame input to
 * processFrameInput.
 */
final class ConfiguredRequestFactory implements FramePipeline.Function {

    private final MakeupCamInternal owner;
    private final int index;

    private ConfiguredRequestFactory(MakeupCamInternal owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public static FramePipeline.Function create(MakeupCamInternal owner, int index) {
        return new ConfiguredRequestFactory(owner, index);
    }

    @Override
    public FramePipeline.Maybe apply(FramePipeline.Input input) {
        return MakeupCamInternal.processFrameInput(owner, index, input);
    }
}
