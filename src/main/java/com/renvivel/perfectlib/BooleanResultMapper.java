/*
 * Stateless shared ThrowingFunction that casts its input to Boolean and returns
 * PerfectLib.initDatabase for it, and getInstance always hands out the same instance.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class BooleanResultMapper implements ThrowingFunction {
    private static final BooleanResultMapper instance = new BooleanResultMapper();

    private BooleanResultMapper() {
    }

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override
    public Object map(Object arg) {
        return PerfectLib.initDatabase((Boolean) arg);
    }
}
