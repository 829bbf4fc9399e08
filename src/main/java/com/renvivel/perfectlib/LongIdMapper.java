/*
 * Binds a ContentPreloader instance and maps each Long input through a ContentPreloader static
 * helper that takes both, returning that helper's result.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class LongIdMapper implements ThrowingFunction {
    private final ContentPreloader owner;

    private LongIdMapper(ContentPreloader owner) {
        this.owner = owner;
    }

    public static ThrowingFunction create(ContentPreloader owner) {
        return new LongIdMapper(owner);
    }

    @Override
    public Object map(Object instance) {
        return ContentPreloader.access$7600(owner, (Long) instance);
    }
}
