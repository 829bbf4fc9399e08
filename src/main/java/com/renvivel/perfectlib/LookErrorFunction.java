/*
 * Shared stateless function that maps a Throwable to LookHandler.access$7500's return value, so an
 * error can be turned into a mapped result.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class LookErrorFunction implements ThrowingFunction {

    private static final LookErrorFunction INSTANCE = new LookErrorFunction();

    private LookErrorFunction() {}

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        return LookHandler.access$7500((Throwable) _object);
    }

}
