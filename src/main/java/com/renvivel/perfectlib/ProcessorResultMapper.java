package com.renvivel.perfectlib;

/**
 * Pairs the captured MakeupState with a second MakeupState arriving as input.
 */
final class ProcessorResultMapper implements Functions.ThrowingFunction {
    private final MakeupEngine.MakeupState processor;

    private ProcessorResultMapper(MakeupEngine.MakeupState processor) {
        this.processor = processor;
    }

    public static Functions.ThrowingFunction create(MakeupEngine.MakeupState processor) {
        return new ProcessorResultMapper(processor);
    }

    @Override
    public Object map(Object instance) {
        // The captured state goes first, the input second.
        return PhotoMakeupInternal.access$10200(processor, (MakeupEngine.MakeupState) instance);
    }
}
