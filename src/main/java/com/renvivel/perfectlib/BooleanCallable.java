package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers PerfectLib.passThrough until call() runs, passing the Boolean captured at creation.
 * Nothing here rejects null.
 */
final class BooleanCallable implements Callable {

    private final Boolean value;

    private BooleanCallable(Boolean _value) {
        value = _value;
    }

    public static Callable create(Boolean _value) {
        return new BooleanCallable(_value);
    }

    @Override
    public Object call() {
        return PerfectLib.passThrough(value);
    }

}
