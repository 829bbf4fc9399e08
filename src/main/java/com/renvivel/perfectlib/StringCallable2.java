/*
 * Callable that, when run, returns ProductMappingUtility.findByShadeId's result for the key
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringCallable2 implements Callable {

    private final String key;

    private StringCallable2(String _key) {
        key = _key;
    }

    public static Callable create(String _key) {
        return new StringCallable2(_key);
    }

    @Override
    public Object call() {
        return ProductMappingUtility.findByShadeId(key);
    }

}
