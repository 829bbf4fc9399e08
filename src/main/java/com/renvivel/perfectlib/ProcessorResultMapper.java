/*
 * Pairs a captured MakeupState with each incoming MakeupState and returns what a
 * PhotoMakeupInternal static helper computes from the two.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class ProcessorResultMapper implements ThrowingFunction {
    private final MakeupState processor;

    private ProcessorResultMapper(MakeupState processor) {
        this.processor = processor;
    }

    public static ThrowingFunction create(MakeupState processor) {
        return new ProcessorResultMapper(processor);
    }

    @Override
    public Object map(Object instance) {
        // The captured state is passed first and the mapped value second, so swapping them changes
        // which state the helper treats as its base.
        return PhotoMakeupInternal.access$10200(processor, (MakeupState) instance);
    }
}
