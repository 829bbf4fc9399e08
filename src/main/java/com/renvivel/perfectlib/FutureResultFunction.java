/*
 * A shared, stateless mapper that casts each input to Future and returns whatever
 * FutureUtils.getUnchecked yields for it; a non-Future input fails the cast.
 */
package com.renvivel.perfectlib;

import app.concurrent.FutureUtils;
import util.function.ThrowingFunction;
import java.util.concurrent.Future;

final class FutureResultFunction implements ThrowingFunction {
    private static final FutureResultFunction INSTANCE = new FutureResultFunction();

    private FutureResultFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return FutureUtils.getUnchecked((Future) o);
    }
}
