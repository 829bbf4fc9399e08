/*
 * A stateless function, shared through one INSTANCE, that casts a value to Throwable and returns
 * PhotoMakeupInternal.handleError's result for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ErrorMapper4 implements ThrowingFunction {

    private static final ErrorMapper4 INSTANCE =
            new ErrorMapper4();

    private ErrorMapper4() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return PhotoMakeupInternal.handleError((Throwable) value);
    }
}
