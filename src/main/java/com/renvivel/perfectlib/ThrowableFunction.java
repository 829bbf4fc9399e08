/*
 * A shared, stateless mapper that casts each input to Throwable and returns
 * MakeupCamInternal.toFailure of it, turning an error into whatever value that call builds.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableFunction implements ThrowingFunction {
    private static final ThrowableFunction INSTANCE = new ThrowableFunction();

    private ThrowableFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.toFailure((Throwable) o);
    }
}
