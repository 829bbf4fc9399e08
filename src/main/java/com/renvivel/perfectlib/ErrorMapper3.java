/*
 * A stateless singleton ThrowingFunction that casts its input to Throwable and returns whatever
 * ContentPreloader.handlePreloadError gives back for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ErrorMapper3 implements ThrowingFunction {

    private static final ErrorMapper3 INSTANCE = new ErrorMapper3();

    private ErrorMapper3() {
        // defeat instantiation.
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object input) {
        return ContentPreloader.handlePreloadError((Throwable) input);
    }
}
