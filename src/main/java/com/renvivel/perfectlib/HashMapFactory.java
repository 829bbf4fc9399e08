/*
 * Shared Callable whose every call returns a new, empty HashMap, so callers using it as a supplier
 * never share one map.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class HashMapFactory implements Callable {
    private static final HashMapFactory instance = new HashMapFactory();

    private HashMapFactory() {
    }

    public static Callable getInstance() {
        return instance;
    }

    @Override
    public Object call() {
        return new HashMap();
    }
}
