/*
 * Callable that captures one Boolean at creation and returns
 * PerfectLib.updateCacheFirstThenUpdateContent for that same value on every call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class BooleanCallable2 implements Callable {
    private final Boolean value;

    private BooleanCallable2(final Boolean value) {
        this.value = value;
    }

    public static Callable create(Boolean value) {
        return new BooleanCallable2(value);
    }

    @Override
    public Object call() {
        return PerfectLib.updateCacheFirstThenUpdateContent(this.value);
    }
}
