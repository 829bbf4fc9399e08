/*
 * Singleton mapper that unwraps a Guava Optional. Optional.get throws IllegalStateException when
 * the value is absent, so an absent input makes the map call fail.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.ThrowingFunction;

final class ProcessResultMapper implements ThrowingFunction {
    private static final ProcessResultMapper INSTANCE = new ProcessResultMapper();

    private ProcessResultMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ((Optional) o).get();
    }
}
