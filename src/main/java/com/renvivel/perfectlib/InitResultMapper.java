package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

/**
 * Stateless, so one shared instance serves every caller. Input must be a Boolean.
 */
final class InitResultMapper implements ThrowingFunction {
    private static final InitResultMapper INSTANCE = new InitResultMapper();

    private InitResultMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return PerfectLib.mapInitResult((Boolean) o);
    }
}
