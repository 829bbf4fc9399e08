/*
 * Casts each incoming value to Boolean and returns what a SkuHandler static helper gives for it;
 * one stateless instance serves every caller.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class BooleanHandler implements ThrowingFunction {
    private static final BooleanHandler INSTANCE = new BooleanHandler();

    private BooleanHandler() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object instance) {
        return SkuHandler.access$3900((Boolean) instance);
    }
}
