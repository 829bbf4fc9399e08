package com.renvivel.perfectlib;

/**
 * Captures everything applyEffect needs except the stream input, which arrives with each process()
 * call. The same config, index and enabled flag apply to every input.
 */
final class EffectApplyFunction implements Flows.Function {
    private final PhotoMakeupInternal owner;
    private final Flows.Stream helper;
    private final MakeupSession.MakeupState session;
    private final EffectConfig config;
    private final int index;
    private final boolean enabled;
    private final PhotoMakeup.ApplyCallback callback;

    private EffectApplyFunction(PhotoMakeupInternal owner2, Flows.Stream helper2, MakeupSession.MakeupState session2, EffectConfig config2, int index2, boolean enabled2, PhotoMakeup.ApplyCallback callback2) {
        this.owner = owner2;
        this.helper = helper2;
        this.session = session2;
        this.config = config2;
        this.index = index2;
        this.enabled = enabled2;
        this.callback = callback2;
    }

    public static Flows.Function create(PhotoMakeupInternal owner2, Flows.Stream helper2, MakeupSession.MakeupState session2, EffectConfig config2, int index2, boolean enabled2, PhotoMakeup.ApplyCallback callback2) {
        return new EffectApplyFunction(owner2, helper2, session2, config2, index2, enabled2, callback2);
    }

    @Override
    public Flows.Source process(Flows.Input input) {
        // Order matches the parameters of applyEffect, with the per-call input last.
        return PhotoMakeupInternal.applyEffect(this.owner, this.helper, this.session, this.config, this.index, this.enabled, this.callback, input);
    }
}
