/*
 * Maps each String through ApplyRecorder.resolveName, with the recorder captured at creation as
 * first argument; one instance resolves every string against the same recorder.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class OwnerStringFunction implements ThrowingFunction {
    private final ApplyRecorder owner;

    private OwnerStringFunction(ApplyRecorder owner) {
        this.owner = owner;
    }

    public static ThrowingFunction create(ApplyRecorder owner) {
        return new OwnerStringFunction(owner);
    }

    @Override
    public Object map(Object o) {
        return ApplyRecorder.resolveName(owner, (String) o);
    }
}
