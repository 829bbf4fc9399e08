package com.renvivel.perfectlib;

/**
 * Stateless shared mapper from a Throwable to whatever LookHandler.access$7500 returns.
 */
final class LookErrorFunction implements Functions.ThrowingFunction {

    private static final LookErrorFunction INSTANCE = new LookErrorFunction();

    private LookErrorFunction() {}

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        return LookHandler.access$7500((Throwable) _object);
    }

}
