/*
 * A single stateless ThrowingFunction that casts each input to Throwable and returns
 * PerfectLib.mapInitError for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableMapper3 implements ThrowingFunction {
    private static final ThrowableMapper3 instance = new ThrowableMapper3();

    private ThrowableMapper3() {}

    public static ThrowingFunction instance() {
        return instance;
    }

    /** ThrowingFunction */
    @Override
    public Object map(Object throwable) {
        return PerfectLib.mapInitError((Throwable) throwable);
    }
}
