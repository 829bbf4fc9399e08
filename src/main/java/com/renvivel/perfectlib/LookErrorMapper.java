/*
 * Single shared ThrowingFunction that casts its input to Throwable and returns what
 * LookHandler.mapLookError makes of it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class LookErrorMapper implements ThrowingFunction {
    private LookErrorMapper() {}

    private static final LookErrorMapper instance = new LookErrorMapper();

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override public Object map(Object throwable) {
        return LookHandler.mapLookError((Throwable) throwable);
    }
}
