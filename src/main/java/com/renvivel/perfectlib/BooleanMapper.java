/*
 * Singleton ThrowingFunction. The private constructor keeps INSTANCE the only object, and
 * getInstance hands that same object to every caller.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

/**
 * Stateless shared instance that passes a Boolean to toBooleanInput.
 */
final class BooleanMapper implements ThrowingFunction {
    private static final BooleanMapper INSTANCE = new BooleanMapper();

    private BooleanMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return PerfectLib.toBooleanInput((Boolean) o);
    }
}
