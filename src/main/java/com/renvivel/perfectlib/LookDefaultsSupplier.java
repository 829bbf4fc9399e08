/*
 * Stateless singleton Callable that calls LookHandler.loadDefaultLooks each time call() runs, so
 * the load waits until then.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class LookDefaultsSupplier implements Callable {
    private static final LookDefaultsSupplier INSTANCE = new LookDefaultsSupplier();

    private LookDefaultsSupplier() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return LookHandler.loadDefaultLooks();
    }
}
