/*
 * Callable that defers MakeupCamInternal.findLookOrThrow for the captured String until call runs,
 * so any unchecked exception it raises surfaces from call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class MakeupCamStringCallable implements Callable {
    private final String input;

    private MakeupCamStringCallable(String input) {
        this.input = input;
    }

    public static Callable create(String input) {
        return new MakeupCamStringCallable(input);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.findLookOrThrow(input);
    }
}
