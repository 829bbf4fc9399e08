/*
 * RxJava Function that combines a String key fixed at creation with each
 * NetworkManager.QueryTask.Response and returns SkuHandler.access$16100 for the pair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuLookupMapper implements Function {
    private final String key;

    private SkuLookupMapper(String key) {
        this.key = key;
    }

    public static Function create(String key) {
        return new SkuLookupMapper(key);
    }

    @Override
    public Object apply(Object value) {
        return SkuHandler.access$16100(key, (NetworkManager.QueryTask.Response) value);
    }
}
