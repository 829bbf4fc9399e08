/*
 * Callable that defers PhotoMakeupInternal.runController for one owner until call runs, returning
 * that result on the invoking thread.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ControllerCallable implements Callable {

    private final PhotoMakeupInternal owner;

    private ControllerCallable(PhotoMakeupInternal owner) {
        this.owner = owner;
    }

    public static Callable create(PhotoMakeupInternal owner) {
        return new ControllerCallable(owner);
    }

    @Override
    public Object call() {
        return PhotoMakeupInternal.runController(owner);
    }
}
