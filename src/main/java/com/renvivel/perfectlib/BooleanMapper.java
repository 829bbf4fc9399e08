package com.renvivel.perfectlib;

/**
 * Stateless shared instance that passes a release Boolean to mapReleaseResult.
 */
final class BooleanMapper implements Functions.ThrowingFunction {
    private static final BooleanMapper INSTANCE = new BooleanMapper();

    private BooleanMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return PerfectLib.mapReleaseResult((Boolean) o);
    }
}
