/*
 * Maps a Throwable to the value ApplyRecorder.reportError returns for it, passing along the
 * recorder and name captured at creation, so a mapping step can turn each error into that call's
 * result.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class OwnerErrorFunction implements ThrowingFunction {
    private final ApplyRecorder owner;
    private final String name;

    private OwnerErrorFunction(ApplyRecorder owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public static ThrowingFunction create(ApplyRecorder owner, String name) {
        return new OwnerErrorFunction(owner, name);
    }

    @Override
    public Object map(Object o) {
        return ApplyRecorder.reportError(owner, name, (Throwable) o);
    }
}
