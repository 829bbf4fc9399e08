package com.renvivel.perfectlib;

/**
 * Stateless mapper for query Responses; any other input type throws ClassCastException.
 */
final class LookSkuMapper implements TaskFunctions.ThrowingFunction {
    private static final LookSkuMapper INSTANCE = new LookSkuMapper();

    private LookSkuMapper() {
    }

    public static TaskFunctions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return LookHandler.access$9300((NetworkManager.QueryTask.Response) value);
    }
}
