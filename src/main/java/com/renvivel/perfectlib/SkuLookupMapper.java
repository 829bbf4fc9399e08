package com.renvivel.perfectlib;

/**
 * Pairs each query Response with the key captured at creation; other input types throw
 * ClassCastException.
 */
final class SkuLookupMapper implements TaskFunctions.ThrowingFunction {
    private final String key;

    private SkuLookupMapper(String key) {
        this.key = key;
    }

    public static TaskFunctions.ThrowingFunction create(String key) {
        return new SkuLookupMapper(key);
    }

    @Override
    public Object apply(Object value) {
        return SkuHandler.access$16100(key, (NetworkManager.QueryTask.Response) value);
    }
}
