/*
 * Defers ProductMappingUtility.findByProductId for one stored string: call() performs the lookup
 * and returns its result, repeating it on every call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringTaskCallable implements Callable {
    private final String value;

    private StringTaskCallable(String value) {
        this.value = value;
    }

    public static Callable create(String value) {
        return new StringTaskCallable(value);
    }

    @Override
    public Object call() {
        return ProductMappingUtility.findByProductId(value);
    }
}
