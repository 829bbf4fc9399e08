/*
 * Singleton mapper that returns the value inside a Guava Optional. It fails with
 * IllegalStateException when the Optional is absent.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.ThrowingFunction;

final class ResultValueMapper implements ThrowingFunction {
    private static final ResultValueMapper INSTANCE = new ResultValueMapper();

    private ResultValueMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ((Optional) o).get();
    }
}
