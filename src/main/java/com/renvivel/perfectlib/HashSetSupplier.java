/*
 * Shared supplier of empty sets. The single INSTANCE is reused, but each call builds and returns a
 * new HashSet, so callers never share a set.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;
import java.util.concurrent.Callable;

final class HashSetSupplier implements Callable {
    private static final HashSetSupplier INSTANCE = new HashSetSupplier();

    private HashSetSupplier() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return new HashSet();
    }
}
