package com.renvivel.perfectlib;

/**
 * Stateless shared instance; a null Boolean passes the cast to the delegate.
 */
final class BooleanHandler implements Functions.ThrowingFunction {
    private static final BooleanHandler INSTANCE = new BooleanHandler();

    private BooleanHandler() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object instance) {
        return SkuHandler.access$3900((Boolean) instance);
    }
}
