/*
 * Defers loading a bundle for one key. Nothing runs at creation, and each call() invokes
 * LookCacheFirstThenUpdateStrategy.loadBundle with the stored key and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class BundleCallable implements Callable {
    private final String key;

    private BundleCallable(String key) {
        this.key = key;
    }

    public static Callable create(String key) {
        return new BundleCallable(key);
    }

    @Override
    public Object call() {
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.loadBundle(key);
    }
}
